/*
 * Rebuilds framed packets from an RS-485 byte stream and turns each one into JSON strings; it also
 * encodes JSON back into a 5-byte frame. One shared instance keeps a byte buffer across calls to
 * change_485_to_json, so a packet split over several reads is finished when the rest of it
 * arrives. Each frame starts with 0x11, byte 1 selects its layout, and its last byte is the low 8
 * bits of the sum of the bytes before it. Decoded fields pass through json_serialize into
 * ClassAgreement and Gson; outgoing JSON goes the other way through json_deserialize.
 */
package com.aldedex.lib;

import com.google.gson.Gson;

import java.util.ArrayList;

public class Rs485ProtocolChange {
	
	public final static String JSON_KEY_TYPE  = "Type";
    public final static String JSON_KEY_ORDER = "Order";
    public final static String JSON_KEY_ID    = "ID";
    public final static String JSON_KEY_KEY   = "Key";
    
    /**
     * Holds the bytes left unconsumed by earlier calls; only change_485_to_json adds to it or
     * removes from it.
     */
    private ArrayList<Byte> buffer = new ArrayList<Byte>();
    
    private static Rs485ProtocolChange instance = null;
    
    private Rs485ProtocolChange() {
    	
    }
    
    /**
     * Creates the instance on the first call, and every later caller then shares the same buffer.
     */
    public static Rs485ProtocolChange getInstance() {
    	
    	if (instance == null) {
    		instance = new Rs485ProtocolChange();
    	}
		return instance;
    }

	/**
	 * 将收到的485数据放入缓冲区，解析出完整的数据包并转换为JSON
	 * 
	 * @param _data
	 */
	public ArrayList<String> change_485_to_json(byte[] _data) {
		
		// Gets one JSON string per decoded output; stays empty while the buffer holds no complete
		// packet.
		ArrayList<String>	listString = new ArrayList<String>();

		// 数据加入缓冲区
		for (int i = 0; i < _data.length; i++) {
			buffer.add(_data[i]);
		}
		
		// 开始处理缓冲区
		while (buffer.size() >= 5) {
			
			// Drops bytes that come before a 0x11 header one at a time, until a header sits at
			// index 0.
			if (buffer.get(0) != 0x11) {
				// 包头不是0x11，将缓冲区的第一个字节移除
				buffer.remove(0);
				continue;
			}

			// A header followed by an unknown type byte is treated as noise, and only the 0x11 is
			// dropped, so the search for a header resumes at the next byte.
			if ((buffer.get(1) != 1) && (buffer.get(1) != 2)
					&& (buffer.get(1) != 3) && (buffer.get(1) != (byte) 0xC3)
					&& (buffer.get(1) != 4) ) {
				// 类型不是01、02、03、04、C3，将缓冲区的第一个字节移除
				buffer.remove(0);
				continue;
			}
			
			// 数据包参数是否正确
			// --------------------------场景部分--------------------------
			// 类型01
			if ((buffer.get(1) == 1)) {
				
				// A type 01 frame is either 5 or 8 bytes, and the 5-byte checksum is tried first;
				// for example, 11 01 05 02 needs byte 4 to be 0x19. If that check fails while
				// fewer than 8 bytes are buffered, the loop breaks to wait for more data rather
				// than discarding anything.
				if (buffer.get(4) != (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3))) {
					// 前5个字节校验和不正确
					if (buffer.size() < 8) {
						// 缓冲区内可以继续接收数据
						break;
					} else if (buffer.get(7) != (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3) + buffer.get(4) + buffer.get(5) + buffer.get(6))) {
						// 前8个字节校验和不正确
						//移除第一个字节
						buffer.remove(0);
						continue;
						
					}
				}
			
				// 检验类型
				if ((buffer.get(1) == 1)) {
					// Only the first four bytes reach the JSON, so Type is the header value 17 and
					// Order is the type byte. In an 8-byte frame, bytes 4 to 6 count toward the
					// checksum but are then dropped.
					if (buffer.get(4) == (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3))) {

						// 5字节数据包
						int iType = byteToInt(buffer.get(0));
						int iOrder = byteToInt(buffer.get(1));
						int iID = byteToInt(buffer.get(2));
                        int iKey = byteToInt(buffer.get(3));
						String StrJson = json_serialize(String.valueOf(iType),String.valueOf(iOrder),String.valueOf(iID),String.valueOf(iKey));
						
						listString.add(StrJson);

						for (int i = 0; i < 5; i++) {
							buffer.remove(0);
						}
						continue;

					} else if (buffer.get(7) == (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3) + buffer.get(4) + buffer.get(5) + buffer.get(6))) {
						
						// 8字节数据包
						int iType  = byteToInt(buffer.get(0));
						int iOrder  = byteToInt(buffer.get(1));
						int iID  = byteToInt(buffer.get(2));
						int iKey  = byteToInt(buffer.get(3));

						String StrJson = json_serialize(String.valueOf(iType),String.valueOf(iOrder),String.valueOf(iID),String.valueOf(iKey));

						listString.add(StrJson);

						for (int i = 0; i < 8; i++) {
							buffer.remove(0);
						}
						continue;

					}
				}
			}//--------------------------场景部分结束------------------------------

			//--------------------------设备部分--------------------------
			// 类型02
			if ((buffer.get(1) == 2)) {
				// Uses the same 5-or-8-byte handling as type 01 and reads the same four leading
				// bytes.
				if (buffer.get(4) != (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3))) {
					// 前5个字节校验和不正确
					if (buffer.size() < 8) {
						// 缓冲区内可以继续接收数据
						break;
					} else if (buffer.get(7) != (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3) + buffer.get(4) + buffer.get(5) + buffer.get(6))) {
						// 前8个字节校验和不正确
						//移除第一个字节
						buffer.remove(0);
						continue;

					}
				}

				// 检验类型
				if ((buffer.get(1) == 2)) {
					if (buffer.get(4) == (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3))) {

						// 5字节数据包
						int iType = byteToInt(buffer.get(0));
						int iOrder = byteToInt(buffer.get(1));
						int iID = byteToInt(buffer.get(2));
						int iKey = byteToInt(buffer.get(3));
						String StrJson = json_serialize(String.valueOf(iType),String.valueOf(iOrder),String.valueOf(iID),String.valueOf(iKey));

						listString.add(StrJson);

						for (int i = 0; i < 5; i++) {
							buffer.remove(0);
						}
						continue;

					} else if (buffer.get(7) == (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3) + buffer.get(4) + buffer.get(5) + buffer.get(6))) {

						// 8字节数据包
						int iType  = byteToInt(buffer.get(0));
						int iOrder  = byteToInt(buffer.get(1));
						int iID  = byteToInt(buffer.get(2));
						int iKey  = byteToInt(buffer.get(3));

						String StrJson = json_serialize(String.valueOf(iType),String.valueOf(iOrder),String.valueOf(iID),String.valueOf(iKey));

						listString.add(StrJson);

						for (int i = 0; i < 8; i++) {
							buffer.remove(0);
						}
						continue;

					}
				}
			}//--------------------------设备部分结束------------------------------

			// --------------------------情景部分--------------------------
			if ((buffer.get(1) != 3) && (buffer.get(1) != (byte) 0xC3)) {

				// 类型04
				if (buffer.get(1) != 4) {
					continue;
				}

				// A type 04 frame is 10 bytes long; with fewer buffered, control falls to the
				// final break and waits for more.
				if (buffer.size() >= 10) {
					if (buffer.get(9) != (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3) + buffer.get(4) + buffer.get(5) + buffer.get(6) + buffer.get(7) + buffer.get(8))) {
						// 前10个字节校验和不正确
						buffer.remove(0);
						continue;
					}

					// Only frames whose byte 3 is 3 produce output, with Type from byte 4, a fixed
					// Order "1", ID from byte 7 and Key from byte 8. Other frames that pass the
					// checksum are consumed silently.
					if (buffer.get(3) == 3) {
						String _strOrder = "1";
						int iType = byteToInt(buffer.get(4));
						int iID = byteToInt(buffer.get(7));
						int iKey = byteToInt(buffer.get(8));

						String StrJson = json_serialize(String.valueOf(iType),_strOrder,String.valueOf(iID),String.valueOf(iKey));

						listString.add(StrJson);
					}

					for (int i = 0; i < 10; i++) {
						buffer.remove(0);
					}
					continue;
				}

			} else if (buffer.size() >= 6) {

				// 类型03、C3
				if (buffer.get(5) != (byte)(buffer.get(0) + buffer.get(1) + buffer.get(2) + buffer.get(3) + buffer.get(4))) {
					// 前6个字节校验和不正确
					buffer.remove(0);
					continue;
				}

				// 六路输出的状态，Byte[4]的每一位表示一路，1为连通(Order为2)，0为断开(Order为1)
				int iType = byteToInt(buffer.get(0));
				int iID = byteToInt(buffer.get(2));

				for (int i = 0; i < 6; i++) {
					String _strOrder = ((buffer.get(4) & (1 << i)) != 0) ? "2" : "1";
					String _strKey   = String.valueOf(i + 1);

					String StrJson = json_serialize(String.valueOf(iType),_strOrder,String.valueOf(iID),_strKey);

					listString.add(StrJson);
				}

				for (int i = 0; i < 6; i++) {
					buffer.remove(0);
				}
				continue;
			}

			// 数据不够一个完整包，接着收
			break;
			
		} // end of while

		return listString;
	}

	/**
	 * 将JSON转换为485数据包
	 * 
	 * @param _strJson
	 */
	public byte[] change_json_to_485(String _strJson) {
		
		// Every field must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException. The cast keeps only the low 8 bits, so "200" is sent as 0xC8.
		ClassAgreement classAgreement = json_deserialize(_strJson);
		
		byte[] data = new byte[5];
		
		data[0] = (byte)Integer.parseInt(classAgreement.getType());
		data[1] = (byte)Integer.parseInt(classAgreement.getOrder());
		data[2] = (byte)Integer.parseInt(classAgreement.getID());
		data[3] = (byte)Integer.parseInt(classAgreement.getKey());
		// The checksum is the low 8 bits of the four-byte sum, matching the check applied to
		// 5-byte frames on input.
		data[4] = (byte)(data[0] + data[1] + data[2] + data[3]);
		
		return data;
	}
	
	private String json_serialize(String _Type, String _Order, String _ID, String _Key) {
    	
    	ClassAgreement classAgreement = new ClassAgreement(_Type, _Order, _ID, _Key);
    	
    	// Gson writes the private fields under their own names, which gives the keys Type, Order,
    	// ID and Key, as in the JSON_KEY_ constants.
    	Gson gson = new Gson();
    	return gson.toJson(classAgreement);
    }
	
	private ClassAgreement json_deserialize(String _strJson) {
		
		Gson gson = new Gson();
		return gson.fromJson(_strJson, ClassAgreement.class);
	}
	
	/**
	 * Reads a signed Java byte as unsigned, so -1 (0xFF) becomes 255 and (byte) 0xC3 becomes 195.
	 */
	private int byteToInt(byte _byte) {
		if (_byte >= 0) {
			return _byte;
		} else {
			return _byte + 256;
		}
	}

	// 音乐部分接口的Type,Order,Key
	public static final String  EXTRA_TYPE                  	= "play_type";
	public static final String EXTRA_SCREEN_ID           	    = "screen_id";
	public static final String EXTRA_SCREEN_KEY               	= "screen_key";
	public static final  String EXTRA_SCREEN_STATE               = "screen_state";

	/**
	 * Has the same value as the type byte of the frames parsed in the scene section above.
	 */
	public static final int    TYPE_SCENE						= 0x01;
	public static final String  ACTION_MUSIC_INTENT_OPTION		= "music_option";
	public static final String ACTION_PLAY_SCENE_MUSIC2         = "action.music.intent.option";
	public static final int		ACTION_PLAY_SCENE_MUSIC			= 0x20;



}
