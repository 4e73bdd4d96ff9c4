/*
 * Pushes the stored group code and the machine ID to the McuOption obtained from McuManager,
 * either at once or after a 15 second delay on a new thread, and offers static hex-string helpers.
 * Both values are read fresh on every push: the group code from SaveUtil under key "group_id" with
 * "00" as default, and the machine ID from IDUtil. The group_id and machine_id fields are written
 * by whichever thread runs a push, including the background one started by writeData.
 */
package com.cyratra.util;

import android.content.Context;
import android.util.Log;

import com.android.mcu_i2c.McuManager;
import com.android.mcu_i2c.McuOption;

/**
 * 处理ID工具类
 */
public class McuSettingUtil {
	private McuOption mcuOption = null;
	private String group_id;
	private String machine_id;
	private SaveUtil saveUtil;
	private IDUtil idUtil;

	public McuSettingUtil(Context context) {
		saveUtil = SaveUtil.getIntance(context);
		idUtil = new IDUtil(context);
		mcuOption = McuManager.getMcuOption(context);
	}

	/******************************
	 *             数据转换               *
	 *******************************/
	public static int hexToInt(String s) {
		// Digits are read most significant first; for example "1F" gives 1*16 + 15 = 31. A
		// character outside 0-9/A-F maps to -1 through charToByte and lowers the sum, and a long
		// string overflows int.
		int result = 0;
		char[] chars = s.toCharArray();
		int i = 0;
		int len = chars.length;
		for (; i < len; i++) {
			int tmp = charToByte(chars[i]);

			result += (int) (tmp * Math.pow(16, len - 1 - i));
		}

		return result;
	}

	public static char[] hexStringToChar(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		// Two hex digits make one char, so "0A1F" gives {0x0A, 0x1F}; an odd trailing digit is
		// dropped.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		char[] d = new char[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			int tmp = ((charToByte(hexChars[pos])) << 4 | charToByte(hexChars[pos + 1]));
			d[i] = (char) tmp;
		}
		return d;
	}

	/**
	 * Returns the digit's index in the uppercase hex alphabet, or -1 when c is not a hex digit.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(c));
	}

	public static char[] hexStringToByChar(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		// Unlike hexStringToChar, each digit becomes its own char, so "A1" gives {10, 1}.
		int length = hexString.length();
		char[] hexChars = hexString.toCharArray();
		char[] d = new char[length];
		for (int i = 0; i < length; i++) {
			int tmp = charToByte(hexChars[i]);
			d[i] = (char) tmp;
		}
		return d;
	}

	/**
	 * 15秒后写入组码和机器ID
	 */
	public void writeData() {
		new Thread() {
			@Override
			public void run() {
				try {
					Log.i("mcuoption", "15s后更新机器ID");
					// If the sleep is interrupted, the catch only prints, so the push still
					// happens, just early.
					Thread.sleep(15000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				group_id = saveUtil.getString("group_id", "00");
				machine_id = idUtil.getMachineId();
				mcuOption.setGroupID(group_id, machine_id);

			}
		}.start();

	}

	/**
	 * 组码更新
	 */
	public void updateGroupid() {

		group_id = saveUtil.getString("group_id", "00");
		machine_id = idUtil.getMachineId();
		mcuOption.setGroupID(group_id, machine_id);

	}

	/**
	 * 机器id更新
	 */
	public void updateMathineId() {
		group_id = saveUtil.getString("group_id", "00");
		machine_id = idUtil.getMachineId();
		mcuOption.setGroupID(group_id, machine_id);
	}

	String charToHexString(char[] b) {
		String ret = "";
		String hex = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF keeps only the low byte of each char, and single-digit results are
			// zero-padded, so {0x0A, 0x1F} gives "0A1F".
			hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

}
