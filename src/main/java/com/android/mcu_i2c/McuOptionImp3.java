/*
 * Encodes MCU commands as hex-text frames and hands them to the SerialPort obtained from the
 * Context passed to the first getInstance call; later contexts are ignored. A frame is "F2", a
 * length byte, a type byte, the payload and a checksum, all written as two-character hex pairs.
 * The checksum is the low byte of the sum of every pair after "F2", rendered as lowercase hex.
 * setDescClock skips all encoding and writes its string unchanged.
 */
package com.android.mcu_i2c;

import android.content.Context;

import com.cyratra.rs485settings.SerialPort;

import java.util.Calendar;

public class McuOptionImp3 implements McuOption{

	private static McuOptionImp3 instance;
	
	private SerialPort serial;
	
	private McuOptionImp3(Context context){
		serial = SerialPort.getInstance(context);
	}
	
	public static McuOptionImp3 getInstance(Context context){
		if(instance == null){
			instance = new McuOptionImp3(context);
		}
		return instance;
	}
	
	@Override
	public void updateMCUTime() {
		/*
		 * 获取当前的系统时间
		 * F2/0A02/XXXX/XX/XX/XX/XX/CHECK 
		 * /XXXX-年/XX-月/XX-日/XX-时/XX-分/CHECK
		 * 只用发送当前的时间
		 */
		StringBuffer data = new StringBuffer("F2");
		// Length 0x0A counts the whole frame: F2, length, type, two year bytes, month, day, hour,
		// minute and checksum.
		String length = "0A";
		String type = "02";
		data.append(length);
		data.append(type);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);// 年
		int month = calendar.get(Calendar.MONTH) + 1;// 月
		int day = calendar.get(Calendar.DAY_OF_MONTH);// 日
		int hour = calendar.get(Calendar.HOUR_OF_DAY);// 时
		int minute = calendar.get(Calendar.MINUTE);// 分
		// Fields are appended as decimal digits, but the checksum loop reads them back as hex
		// pairs, so hour 13 adds 0x13 rather than 13.
		data.append(String.format("%04d", year));
		data.append(String.format("%02d", month));
		data.append(String.format("%02d", day));
		data.append(String.format("%02d", hour));
		data.append(String.format("%02d", minute));
		//计算校验和
		int sum = 0;
		// Starting at index 2 leaves "F2" out of the sum, and each step of two characters reads
		// one byte.
		for(int i=2;i<data.length();i+=2){
			sum += Integer.parseInt(data.substring(i, i+2), 16);
		}
		String tempSum = Integer.toHexString(sum);
		String checkHex = tempSum.substring(tempSum.length()-2, tempSum.length());
		if(checkHex.length()==1){
			checkHex = "0" + checkHex;
		}
		data.append(checkHex);
		serial.writeData(data.toString());
	}

	@Override
	public void setGroupID(String groupId, String machineId) {
		StringBuffer data = new StringBuffer("F2");
		String length = "06";
		String type = "05";
		data.append(length);
		data.append(type);
		// Expects groupId and machineId as hex text of even length, normally two digits each to
		// match length 06. An odd total length makes the last substring run past the end and
		// throw.
		data.append(groupId);
		data.append(machineId);
		//计算校验和
		int sum = 0;
		for(int i=2;i<data.length();i+=2){
			sum += Integer.parseInt(data.substring(i, i+2), 16);
		}
		String tempSum = Integer.toHexString(sum);
		// With ids "01" and "02", the sum is 0x06 + 0x05 + 0x01 + 0x02 = 0x0E. Its hex "e" is
		// padded to "0e", giving the frame "F2060501020e".
		String checkHex = tempSum.substring(Math.max(tempSum.length()-2, 0), tempSum.length());
		if(checkHex.length()==1){
			checkHex = "0" + checkHex;
		}
		data.append(checkHex);
		serial.writeData(data.toString());
	}

	@Override
	public void setMachineID(String groupId, String machineId) {
		StringBuffer data = new StringBuffer("F2");
		String length = "06";
		String type = "05";
		data.append(length);
		data.append(type);
		data.append(groupId);
		data.append(machineId);
		//计算校验和
		int sum = 0;
		for(int i=2;i<data.length();i+=2){
			sum += Integer.parseInt(data.substring(i, i+2), 16);
		}
		String tempSum = Integer.toHexString(sum);
		String checkHex = tempSum.substring(Math.max(tempSum.length()-2, 0), tempSum.length());
		if(checkHex.length()==1){
			checkHex = "0" + checkHex;
		}
		data.append(checkHex);
		serial.writeData(data.toString());
	}
	
	@Override
	public void setDescClock(String data) {
		serial.writeData(data);
	}

}
