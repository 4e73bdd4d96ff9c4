/*
 * Wraps the private SharedPreferences file "com.cyratra.data" in a lazily created singleton and
 * defines the key names and source flag values stored in it. Every put commits at once through one
 * shared editor. Reads fall back to 0, an empty string or the caller's default.
 */
package com.cyratra.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveUtil {

	// 设置面板返回标志。当从设置面板返回时，为true
	public static final String IS_SETTINGS_BACK = "is_settings_back";

	// 保存当前选中的标志
	public static final String FLG = "music_flg_value";

	/**
	 * Values stored under FLG to mark which source is selected.
	 */
	public final static int FLG_LOCAL_MUSIC = 0;
	public final static int FLG_LOCAL_SD = 1;
	public final static int FLG_LOCAL_USB = 2;
	public final static int FLG_LOCAL_AUX1 = 3;
	public final static int FLG_local_dlna = 4;
	public final static int FLG_LOCAL_BT = 5;

	// 保存播放列表中的列表是第一次已经初始化
	public static final String IS_INIT = "true";

	// 播放模式
	public static final String PLAYMODE = "paly_mode_value";

	// 保存当前播放的音乐下标
	public static final String MUSICINDEX = "music_index_value";

	// 保存是否是屏幕后台运行
	public static final String RUN_BACKGROUND = "run_background";

	public static final String TREBLE = "treble";
	public static final String BASS = "bass";

	public static final String EQ_MODE = "music_eq_mode";

	// 是否打开3D音效
	public static final String IS_OPEN_3D = "is_open_3d";

	public static final String LINE_IN_STATUS = "line_in_status";

	public static final String LEFT_MENUID = "left_menuid";

	private static SaveUtil saveUtil = null;

	private final String name = "com.cyratra.data";
	private final int mode = Context.MODE_PRIVATE;
	private SharedPreferences data = null;
	private SharedPreferences.Editor editor = null;

	/**
	 * The editor is created once here and reused by every put, so all writes go through it.
	 */
	private SaveUtil(Context context) {
		if (data == null) {
			data = context.getSharedPreferences(name, mode);
		}

		if (editor == null) {
			editor = data.edit();
		}
	}

	/**
	 * Only the first caller's Context is used; later calls return the same instance.
	 */
	public static SaveUtil getIntance(Context context) {
		if (saveUtil == null) {
			saveUtil = new SaveUtil(context);
		}
		return saveUtil;
	}

	public void put(String key, int value) {
		editor.putInt(key, value);
		// commit writes synchronously, so the value is stored once put returns; its success flag
		// is not checked.
		editor.commit();
	}

	public void put(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 读取int值，不存在值时返回0
	 */
	public int getInt(String key) {
		return data.getInt(key, 0);
	}

	public int getInt(String key, int dValue) {
		return data.getInt(key, dValue);
	}

	public String getString(String key) {
		return data.getString(key, "");
	}

	public String getString(String key, String dValue) {
		return data.getString(key, dValue);
	}

	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

}
