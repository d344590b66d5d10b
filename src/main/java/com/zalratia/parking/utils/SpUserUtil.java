/*
 * Reads and writes the user's values in the private "user" preferences file, opened through the
 * given Context on each call; writes use apply(), so later reads in the process see the new value
 * at once while the disk write is queued.
 */
package com.zalratia.parking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's settings: the sign id the server issued at login, and whether a payment
 * password is set.
 */
public class SpUserUtil {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static String getSignId(Context context) {
		// Returns "" when no sign id is stored, for example before setSignId or after clearSignId.
		return sp(context).getString("sign_id", "");
	}

	public static void setSignId(Context context, String signId) {
		sp(context).edit().putString("sign_id", signId).apply();
	}

	public static void clearSignId(Context context) {
		sp(context).edit().remove("sign_id").apply();
	}

	public static boolean getHasPwd(Context context) {
		return sp(context).getBoolean("HasPwd", false);
	}

	public static void setHasPwd(Context context, boolean hasPwd) {
		sp(context).edit().putBoolean("HasPwd", hasPwd).apply();
	}

	/**
	 * Only read in this class; it returns "" whenever the "Time" key is absent.
	 */
	public static String getTime(Context context) {
		return sp(context).getString("Time", "");
	}
}
