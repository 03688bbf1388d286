/*
 * Writes error and debug messages to the Android log only while AppConfig.hotelFilterEnabled is
 * set; empty or null messages and format strings are skipped.
 */
package com.selvavik.hotel.utility;

import android.text.TextUtils;
import android.util.Log;

import com.selvavik.hotel.data.AppConfig;

public final class Logger {
	// 调试开关打开时才输出日志
	public static void error(String tag, String msg) {
		if ((!AppConfig.hotelFilterEnabled) || TextUtils.isEmpty(msg))
			return;
		Log.e(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if ((!AppConfig.hotelFilterEnabled) || TextUtils.isEmpty(msg))
			return;
		Log.d(tag, msg);
	}

	public static void debugFormat(String tag, String fmt, Object... args) {
		if ((!AppConfig.hotelFilterEnabled) || TextUtils.isEmpty(fmt))
			return;
		// Formatting runs after the check, so it costs nothing while logging is off.
		Log.d(tag, String.format(fmt, args));
	}
}
