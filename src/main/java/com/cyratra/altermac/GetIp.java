/*
 * Reads the MAC address that the Wi-Fi service reports for the current connection, going through
 * the application context.
 */
package com.cyratra.altermac;

import android.content.Context;
import android.net.wifi.WifiManager;

public class GetIp {

	public static String getWifiMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
