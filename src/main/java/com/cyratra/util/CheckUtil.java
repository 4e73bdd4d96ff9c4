/*
 * Input validators that show a toast and return false on a bad value, or return true.
 */
package com.cyratra.util;

import android.content.Context;
import android.widget.Toast;

import com.cyratra.newrs485settings.R;

import java.util.regex.Pattern;

public class CheckUtil {

	/**
	 * Passes only exactly two characters accepted by FormatUtil.isHexString, e.g. "0A"; "A" or
	 * "0G" show the hint resource and fail. A null value throws.
	 */
	public static boolean check(Context context, String value, int hint) {
		if (value.length() != 2) {
			Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!FormatUtil.isHexString(value)) {
			Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	public static boolean checkNull(Context context,String value){
		if(value == null || "".equals(value)){
			Toast.makeText(context, R.string.check_null, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Needs one or more letters or digits followed by eight digits, e.g. "BT12345678"; unlike the
	 * others it shows no toast.
	 */
	public static boolean checkBTInfo(String value){
		String regex = "[a-zA-Z0-9]{1,}\\d{8}";
		return Pattern.matches(regex, value);
	}

}
