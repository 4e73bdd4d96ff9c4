/*
 * Builds RS485 frames as hex strings: the header FF2A, a length byte, 0001, the payload, then a
 * one-byte checksum. Both compute overloads do the same work, and the two-argument form only joins
 * cmd and overCmd as the payload.
 */
package com.cyratra.util;

public class Count485Value {

	private static Count485Value count485Value = null;
	
	private Count485Value (){
		
	}
	
	public static Count485Value getIntence (){
		if(count485Value == null ){
			count485Value = new Count485Value();
		}
		return count485Value;
	}
	
	public String compute(String cmd, String overCmd) {
		String length = "";
		// The 12 extra hex characters are FF2A, the length byte, 0001 and the checksum, so the
		// length counts every byte of the frame; payload "0102" gives (12+4)/2 = 8, written "08".
		if(Integer.toHexString((12 + cmd.length() + overCmd.length()) / 2).length() > 1){
			length = Integer.toHexString((12 + cmd.length() + overCmd.length()) / 2);
		}else{
			length = "0" + Integer.toHexString((12 + cmd.length() + overCmd.length()) / 2);
		}
		
		String value = "FF2A" + length + "0001" + cmd + overCmd;
		
		
		int sum = 0;
		int size = value.length();
		// The extra i+=1 makes the loop step two characters, adding one byte per pass; a payload
		// with an odd number of characters makes substring throw.
		for (int i = 0; i < size; i++) {
			String data = value.substring(i, i + 2);
			sum += Integer.parseInt(data, 16);
			i+=1;
		}
		String hexSum = Integer.toHexString(sum);
		// FF and 2A alone sum to 0x129, so hexSum always has at least three digits and keeping its
		// last two takes the sum modulo 256.
		String lastByte = hexSum.substring(hexSum.length() - 2,hexSum.length());
		
		int lowByte = Integer.parseInt(lastByte, 16);
		
		// For payload "0102" the bytes sum to 0x135, the low byte is 0x35 = 53, and 255-53 = 202
		// gives checksum "ca"; results are always 0 to 255, so two digits suffice.
		int checksum = 255 - lowByte;
		
		String hexChecksum;
		if(Integer.toHexString(checksum).length() > 1){
			hexChecksum = Integer.toHexString(checksum);
		}else{
			hexChecksum = "0" + Integer.toHexString(checksum);
		}
		
		return value + hexChecksum;
	}
	
	 /**
	  * Same framing and checksum as the two-argument overload, with cmdList as the whole payload.
	  */
	 public String compute(String cmdList){
		 String length = "";
			if(Integer.toHexString((12 + cmdList.length()) / 2).length() > 1){
				length = Integer.toHexString((12 + cmdList.length()) / 2);
			}else{
				length = "0" + Integer.toHexString((12 + cmdList.length()) / 2);
			}
			
			String value = "FF2A" + length + "0001" + cmdList;
			
			
			int sum = 0;
			int size = value.length();
			for (int i = 0; i < size; i++) {
				String data = value.substring(i, i + 2);
				sum += Integer.parseInt(data, 16);
				i+=1;
			}
			String hexSum = Integer.toHexString(sum);
			String lastByte = hexSum.substring(hexSum.length() - 2,hexSum.length());
			
			int lowByte = Integer.parseInt(lastByte, 16);
			
			int checksum = 255 - lowByte;
			
			String hexChecksum;
			if(Integer.toHexString(checksum).length() > 1){
				hexChecksum = Integer.toHexString(checksum);
			}else{
				hexChecksum = "0" + Integer.toHexString(checksum);
			}
			
			return value + hexChecksum;
	 }

}
