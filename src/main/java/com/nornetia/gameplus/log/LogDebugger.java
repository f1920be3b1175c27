/*
 * Wraps android.util.Log behind the Assembly.showDebugLog switch, so when logging is off a call
 * costs only one flag check.
 */
package com.nornetia.gameplus.log;

import android.util.Log;

import com.nornetia.gameplus.config.Assembly;

/**
 * Writes to the Android log only while Assembly.showDebugLog is on. A null message is logged as
 * "null", since Android's Log refuses null.
 */
public class LogDebugger {
	private static final String TAG = "GamePlus";

	public static void println(String msg) {
		if (Assembly.showDebugLog)
			Log.d(TAG, "" + msg);
	}

	/**
	 * Unlike the other two methods, it logs under the caller's own tag instead of "GamePlus".
	 */
	public static void info(String tag, String msg) {
		if (Assembly.showDebugLog)
			Log.i(tag, "" + msg);
	}

	public static void exception(String msg) {
		if (Assembly.showDebugLog)
			Log.e(TAG, "" + msg);
	}
}
