/*
 * Reads one system setting through a lazily created singleton that keeps the first Context it is
 * given, and reports the machine as unlocked only when that setting equals STATE_UNLOCK.
 */
package com.cyratra.rs485settings;

import android.content.Context;
import android.provider.Settings;

public class LockStatus {
	public static final String CYRATRA_LOCK = "cyratra_machine_lock";
	public static final int STATE_LOCK = 0;
	public static final int STATE_UNLOCK = 1;

	private static LockStatus lockStatus = null;
	private Context mContext;

	private LockStatus(Context context) {
		mContext = context;
	}

	public static LockStatus getInstance(Context context) {
		if (lockStatus == null) {
			lockStatus = new LockStatus(context);
		}
		return lockStatus;
	}

	public boolean isUnlock() {
		boolean result = false;
		try {
			// If the setting is missing, the exception is logged and the result stays false, just
			// as for any value other than 1.
			int status = Settings.System.getInt(mContext.getContentResolver(),
					CYRATRA_LOCK);
			if (status == STATE_UNLOCK) {
				result = true;
			}

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
}
