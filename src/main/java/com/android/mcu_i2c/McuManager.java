/*
 * Picks the McuOption implementation. System property mcuVer equal to "abc" selects the
 * serial-port one; otherwise Config.is4418() chooses McuOptionImp1 when true and McuOptionImp2
 * when false.
 */
package com.android.mcu_i2c;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.cyratra.config.Config;

public class McuManager {
	/**
	 * 根据平台选择mcu实现类
	 */
	public static McuOption getMcuOption(Context context) {
		// 适用于RS485
		if (SystemProperties.get("mcuVer").equals("abc")) {
			Log.i("RS485", "当前mcu 实现类3");
			return McuOptionImp3.getInstance(context);
		} else {
			if (!Config.is4418()) {
				Log.i("RS485", "当前mcu 实现类2");
				return McuOptionImp2.getInstance();
			} else {
				Log.i("RS485", "当前mcu 实现类1");
				return McuOptionImp1.getInstance();
			}
		}
	}
}
