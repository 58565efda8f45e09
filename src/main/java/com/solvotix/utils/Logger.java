/*
 * A thin pass-through to android.util.Log debug output, with or without a Throwable.
 */
package com.solvotix.utils;

import android.util.Log;

public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}
}
