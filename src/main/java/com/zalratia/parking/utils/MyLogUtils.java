/*
 * Writes info and error lines to Logcat under one shared tag, so the app's logs can be filtered
 * together.
 */
package com.zalratia.parking.utils;

import android.util.Log;

public class MyLogUtils {

	private static final String TAG = "parking";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
