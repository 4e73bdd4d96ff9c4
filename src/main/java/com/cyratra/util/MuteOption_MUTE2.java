/*
 * Keeps one process-wide mute flag for MUTE2 and applies changes by writing a one-character
 * command to /proc/MUTE2, then calls the registered callbacks. The flag starts as true, and each
 * method acts only when the flag differs from its target, so repeated calls write nothing.
 */
package com.cyratra.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * MUTE2 静音控制类
 */
public class MuteOption_MUTE2 {

	String path = "/proc/MUTE2";

	private String UNMUTE_CMD = "1";
	private String MUTE_CMD = "0";

	// 当前静音状态
	private boolean unmuted;

	private List<MuteCallback> mlisteners = new ArrayList<MuteCallback>();

	public interface MuteCallback {
		void onMute();

		void onUnmute();
	}

	File controleFile = null;
	private static MuteOption_MUTE2 instance;

	private MuteOption_MUTE2() {
		unmuted = true;
		controleFile = new File(path);
	}

	public static MuteOption_MUTE2 getInstance() {
		// Created on first call; later calls share the same instance and its flag.
		if (instance == null) {
			instance = new MuteOption_MUTE2();
		}
		return instance;
	}

	public void setMute() {
		// Acts only while unmuted is true, which it is at start, so the first setMute always
		// writes; a second call does nothing until cancelMute runs.
		if (unmuted) {
			writeMuteFile(MUTE_CMD);
			unmuted = false;
			for (int i = 0; i < mlisteners.size(); i++) {
				mlisteners.get(i).onMute();
			}
		}
	}

	public void cancelMute() {
		if (!unmuted) {
			writeMuteFile(UNMUTE_CMD);
			unmuted = true;
			for (int i = 0; i < mlisteners.size(); i++) {
				mlisteners.get(i).onUnmute();
			}
		}
	}

	private void writeMuteFile(String content) {
		// If the proc file is missing nothing is written, but the caller still flips the flag and
		// notifies listeners.
		if (controleFile.exists()) {
			try {
				// Each write opens the file afresh and replaces its contents with the command.
				FileOutputStream outputStream = new FileOutputStream(controleFile);
				try {
					outputStream.write(content.getBytes("utf-8"));
					outputStream.flush();
				} finally {
					outputStream.close();
				}
				Log.i("devfm_MUTE2", "写入mute命令" + content);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.v("msg", "IRfile is not exists");
		}

	}

}
