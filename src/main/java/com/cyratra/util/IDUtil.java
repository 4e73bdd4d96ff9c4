/*
 * Derives a two-digit hex machine ID from the Wi-Fi MAC when none is stored, saves it, and passes
 * it with the group ID to the MCU.
 */
package com.cyratra.util;

import android.content.Context;
import android.util.Log;

import com.android.mcu_i2c.McuManager;
import com.cyratra.altermac.GetIp;

public class IDUtil {

	private Context context = null;
	private SaveUtil saveUtil = null;
	public IDUtil(Context context) {
		this.context = context;
		saveUtil = SaveUtil.getIntance(context);
	}
	/**
	 * A stored "00" counts as unset. Otherwise the MAC bytes are summed and the low byte kept in
	 * lowercase hex: "00:11:22:33:44:55" sums to 255 and gives "ff". If that is "00", character
	 * pairs taken from fixed MAC positions are tried, and then "D1".
	 */
	public String getMachineId() {
		String machineId = saveUtil.getString("machine_id", "00");
		if (!machineId.equals("00")) {
			return machineId;
		}
		// Any exception, such as an unparsable MAC, is printed, and whatever machineId holds by
		// then is returned, possibly unsaved.
		try {
			String mac = GetIp.getWifiMacAddress(context);
			String[] data = mac.split(":");
			int sum = 0;
			for(String temp : data) {
				sum += Integer.parseInt(temp, 16);
				Log.i("RS485", "data =" + temp);
			}
			Log.i("RS485", "  SUM=" + sum);
			machineId = Integer.toHexString(sum);
			Log.i("RS485", " hex SUM=" + machineId);
			if (machineId.length() == 1) {
				machineId = "0" + machineId;
			} else {
				machineId = machineId.substring(machineId.length() - 2);
			}
			if (machineId.equals("00")) {
				// The fixed substring positions assume the 17-character colon-separated MAC form.
				machineId = new StringBuffer(mac.substring(16, 17)).append(mac.substring(6, 7)).toString();
			}
			if (machineId.equals("00")) {
				machineId = new StringBuffer(mac.substring(3, 4)).append(mac.substring(7, 8)).toString();
			}
			if (machineId.equals("00")) {
				machineId = new StringBuffer(mac.substring(4, 5)).append(mac.substring(6, 7)).toString();
			}
			if (machineId.equals("00")) {
				machineId = "D1";
			}
			saveUtil.putString("machine_id", machineId);
			McuManager.getMcuOption(context).setMachineID(saveUtil.getString("group_id",
					"00"), machineId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return machineId;
	}
}
