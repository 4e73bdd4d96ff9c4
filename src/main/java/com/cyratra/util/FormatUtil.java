/*
 * Converts between hex strings, ints, bytes and UTF-8 text, and encode and hexStr2Str undo each
 * other through the byte helpers.
 */
package com.cyratra.util;

import com.android.mcu_i2c.DataUtils;

import java.nio.charset.StandardCharsets;

/**
 * 16进制字符串与数字、字节、文字之间的转换
 */
public class FormatUtil {

	public static boolean isHexString(String value) {
		return value != null && value.matches("[0-9a-fA-F]+");
	}

	/**
	 * 转为大写16进制字符串，不足width位时前面补0
	 */
	public static String intToHexString(int value, int width) {
		// The width is built into the format pattern, so intToHexString(26, 4) uses "%04X" and
		// gives "001A"; a value longer than the width is not cut.
		return String.format("%0" + width + "X", value);
	}

	/**
	 * 转为10进制字符串，不足width位时前面补0
	 */
	public static String intToString(int value, int width) {
		return String.format("%0" + width + "d", value);
	}

	public static String bytes2HexString(byte[] b) {
		return DataUtils.bytes2HexString(b);
	}

	public static byte[] hexStringToBytes(String hex) {
		// Each pair of characters makes one byte, and an odd last character is ignored, so "ABC"
		// gives the single byte 0xAB. A pair that is not hex throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * 16进制字符串还原为文字(UTF-8)
	 */
	public static String hexStr2Str(String hex) {
		return new String(hexStringToBytes(hex), StandardCharsets.UTF_8);
	}

	/**
	 * 文字(UTF-8)转为16进制字符串
	 */
	public static String encode(String str) {
		return bytes2HexString(str.getBytes(StandardCharsets.UTF_8));
	}
}
