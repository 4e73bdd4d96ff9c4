/*
 * Builds fixed-format binary command frames for an MCU and renders them as hex for logging. Every
 * frame starts with 0xFE, then a command byte, then the total frame length in bytes, then the
 * payload. It ends with a checksum equal to 0xFF minus the low byte of the sum of all preceding
 * bytes. Each builder stores its frame in the shared static field values and returns that array,
 * so a later call replaces the field but leaves an array already returned untouched.
 */
package com.android.mcu_i2c;

import android.util.Log;

import java.util.Calendar;

public class DataUtils {

	public static byte[] values = null;

	private final static String TAG = DataUtils.class.getName();

	private static Calendar mCalendar = null;
	private static int yaer;
	private static int month;
	private static int day;
	private static int temp_week;
	private static int week;
	private static int hour;
	private static int mintes;
	private static int secand;

	public static byte[] McuInit() {
		values = new byte[5];
		values[0] = (byte) (0XFE);// 开始符
		values[1] = (byte) Integer.parseInt("02", 16);// 字节7表示命令类型
		values[2] = (byte) Integer.parseInt("05", 16);// 还有多少位数据
		values[3] = (byte) Integer.parseInt("01", 16); // 字节8 mcu 启动
		int sum = 0;
		for (int i = 0; i < 1; i++) {
			sum += Integer.parseInt("01", 16);
		}
		// Summing only the payload 0x01 and the length 0x05 gives the full-frame checksum because
		// 0xFE + 0x02 is exactly 0x100, which the mask drops: 0xFF - 0x06 = 0xF9.
		values[4] = (byte) (0xFF - ((sum + 0X05) & 0XFF));// 校验和
		return values;
	}

	/**
	 * 
	 * @return 返回下次开机的时间
	 */
	public static byte[] getNextStartDeviceTime(int week, int hour, int minute) {

		// 获取第七个字节的开关机时间
		int sum = (week + hour + minute + 0X10A) & 0XFF;

		values = new byte[7];
		values[0] = (byte) Integer.parseInt("FE", 16);// 开始符
		values[1] = (byte) Integer.parseInt("05", 16);// 字节7表示命令类型+ 数据长度
		values[2] = (byte) Integer.parseInt("07", 16);
		// Round-tripping through a hex string keeps the number unchanged, but Byte.parseByte
		// throws NumberFormatException for any week, hour or minute outside 0 to 127.
		values[3] = Byte.parseByte(Integer.toHexString(week), 16); // 第3字节为开机设备
		values[4] = Byte.parseByte(Integer.toHexString(hour), 16);// 为时
		values[5] = Byte.parseByte(Integer.toHexString(minute), 16);// 为分钟
		// 0x10A is 0xFE + 0x05 + 0x07; for week 1, hour 8, minute 30 the masked sum is (39 +
		// 0x10A) & 0xFF = 0x31, so the checksum is 0xCE.
		values[6] = (byte) (0XFF - sum);// 校验和
		return values;

	}

	/**
	 * Writes each byte as two uppercase hex digits, so {0xFE, 0x05} becomes "FE05" and an empty
	 * array gives "".
	 */
	public static String bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending into eight hex digits.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * 
	 * @param group_id
	 *            组号
	 * @param device_id
	 *            设备号
	 */
	public static byte[] getDeviceID(String group_id, String device_id) {
		Log.d(TAG, "group_id：" + group_id + " ; device_id:" + device_id);
		// 获取第六个字节的设备信息

		int sum = (Integer.parseInt(group_id) + Integer.parseInt(device_id) + 0X107) & 0XFF;
		// Ids are parsed as decimal, and only their low eight bits go into the frame; the sum adds
		// the full ints, but the mask yields the same low byte. With "1" and "2": (3 + 0x107) &
		// 0xFF = 0x0A, checksum 0xF5.
		values = new byte[6];
		values[0] = (byte) Integer.parseInt("FE", 16);// 开始符
		values[1] = (byte) Integer.parseInt("03", 16);// 字节7表示命令类型+ 数据长度
		values[2] = (byte) Integer.parseInt("06", 16);
		values[3] = (byte) Integer.parseInt(group_id); // 组号
		values[4] = (byte) Integer.parseInt(device_id);// 设备号
		values[5] = (byte) (0XFF - sum);// 校验和
		Log.d(TAG, "Device DATA :" + bytes2HexString(values));

		return values;

	}

	/**
	 * 获取关机
	 */
	public static byte[] getPowerOffData() {

		// Precomputed checksum of FE 06 05 01: the sum 0x10A has low byte 0x0A, and 0xFF - 0x0A =
		// 0xF5.
		int sum = 0XF5;

		values = new byte[5];
		values[0] = (byte) Integer.parseInt("FE", 16);// 开始符
		values[1] = (byte) Integer.parseInt("06", 16);// 字节7表示命令类型+ 数据长度
		values[2] = (byte) Integer.parseInt("05", 16);
		values[3] = (byte) Integer.parseInt("01", 16); // 第3字节为开机设备
		values[4] = (byte) sum;// 校验和
		Log.d(TAG, "getPowerOffData DATA :" + bytes2HexString(values));

		return values;

	}

	/**
	 * 取消关机的定时
	 */
	public static byte[] getCancelPowerOff() {

		values = new byte[5];
		values[0] = (byte) 0XFE;// 开始符
		values[1] = (byte) 0x07;// 字节7表示命令类型+ 数据长度
		values[2] = (byte) 0x05;
		values[3] = (byte) 0x01; // 第3字节为开机设备
		// Precomputed from FE 07 05 01, whose sum has low byte 0x0B.
		values[4] = (byte) (0XF4);// 校验和

		return values;

	}

	/**
	 * 取消开机的定时
	 */
	public static byte[] getCancelPowerON() {

		values = new byte[5];
		values[0] = (byte) 0XFE;// 开始符
		values[1] = (byte) 0x08;// 字节7表示命令类型+ 数据长度
		values[2] = (byte) 0x05;
		values[3] = (byte) 0x01; // 第3字节为开机设备
		// Precomputed from FE 08 05 01, whose sum has low byte 0x0C.
		values[4] = (byte) (0XF3);// 校验和

		return values;

	}
}
