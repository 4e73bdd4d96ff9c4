/*
 * Formats log messages as "SimpleClassName: message" and sends them to Android's Log at verbose,
 * debug or error level. Each public method only picks a level and passes it on. The two private
 * log overloads differ only in using the fixed RS485 tag or a caller-given tag. Output is gated by
 * the DEBUG constant, which is true, so every call logs.
 */
package com.cyratra.util;

import android.util.Log;

public class LogUtil {
	private static final int DEBUG_LEVEL_VERBOSE = 1;
	private static final int DEBUG_LEVEL_DEBUG = 2;
	private static final int DEBUG_LEVEL_ERROR = 3;
	private static final boolean DEBUG = true;
	private static final String TAG = "RS485";

	public static void logd(Object object, String msg) {
		log(object, msg, DEBUG_LEVEL_DEBUG);
	}

	public static void logd(Object object, String tag, String msg) {
		log(object, tag, msg, DEBUG_LEVEL_DEBUG);
	}

	public static void logv(Object object, String msg) {
		log(object, msg, DEBUG_LEVEL_VERBOSE);
	}

	public static void logv(Object object, String tag, String msg) {
		log(object, tag, msg, DEBUG_LEVEL_VERBOSE);
	}

	public static void loge(Object object, String msg) {
		log(object, msg, DEBUG_LEVEL_ERROR);
	}

	public static void loge(Object object, String tag, String msg) {
		log(object, tag, msg, DEBUG_LEVEL_ERROR);
	}

	private static void log(Object object, String msg, int level) {
		if (DEBUG) {
			// The object is dereferenced for its class name, so a null object throws
			// NullPointerException before anything is logged.
			String name = object.getClass().getSimpleName();
			switch (level) {
			case DEBUG_LEVEL_DEBUG:
				Log.d(TAG, name + ": " + msg);
				break;
			case DEBUG_LEVEL_VERBOSE:
				Log.v(TAG, name + ": " + msg);
				break;
			case DEBUG_LEVEL_ERROR:
				Log.e(TAG, name + ": " + msg);
				break;
			// Levels outside 1 to 3 log nothing; the public methods never pass such a value.
			default:
				break;
			}
		}
	}

	private static void log(Object object, String tag, String msg, int level) {
		if (DEBUG) {
			// Same steps as the overload above, with the caller's tag in place of TAG.
			String name = object.getClass().getSimpleName();
			switch (level) {
			case DEBUG_LEVEL_DEBUG:
				Log.d(tag, name + ": " + msg);
				break;
			case DEBUG_LEVEL_VERBOSE:
				Log.v(tag, name + ": " + msg);
				break;
			case DEBUG_LEVEL_ERROR:
				Log.e(tag, name + ": " + msg);
				break;
			default:
				break;
			}
		}
	}
}
