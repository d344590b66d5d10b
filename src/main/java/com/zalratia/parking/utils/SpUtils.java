/*
 * Keeps settings in two private preference files: "parking" holds the first-run flag and the city,
 * and "park_dialog" holds the park-list filter choices. Each boolean filter goes through setFlag
 * and getFlag, which default to false, so an emptied file reads as no filter chosen. The string
 * and int filters default to "" and 0. Every write uses apply(): the in-memory value changes at
 * once and the disk write is queued.
 */
package com.zalratia.parking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings: the first-run flag, the located city and the park-list filter ("dialog") choices.
 */
public class SpUtils {

	private static SharedPreferences app(Context context) {
		return context.getSharedPreferences("parking", Context.MODE_PRIVATE);
	}

	/** The filter dialog's choices live apart so that clearDialog can drop them all. */
	private static SharedPreferences dialog(Context context) {
		return context.getSharedPreferences("park_dialog", Context.MODE_PRIVATE);
	}

	public static boolean getIsFirst(Context context) {
		// Defaults to true, so a fresh install reads as a first run until setIsFirst(false) is
		// stored.
		return app(context).getBoolean("IsFirst", true);
	}

	public static void setIsFirst(Context context, boolean value) {
		app(context).edit().putBoolean("IsFirst", value).apply();
	}

	public static void setCity(Context context, String city) {
		app(context).edit().putString("city", city).apply();
	}

	public static void clearDialog(Context context) {
		// Clears every key in "park_dialog" only, so the first-run flag and the city in "parking"
		// survive. Afterwards each flag reads false, Parklx reads "" and Parkyh reads 0.
		dialog(context).edit().clear().apply();
	}

	/**
	 * Shared by all seven boolean filter setters; each key string here must match the one its
	 * getter passes to getFlag.
	 */
	private static void setFlag(Context context, String key, boolean value) {
		dialog(context).edit().putBoolean(key, value).apply();
	}

	private static boolean getFlag(Context context, String key) {
		// A missing key gives false, so a filter that was never set, or was cleared, is off.
		return dialog(context).getBoolean(key, false);
	}

	public static boolean getIsKong(Context context) {
		return getFlag(context, "IsKong");
	}

	public static void setIsKong(Context context, boolean value) {
		setFlag(context, "IsKong", value);
	}

	public static boolean getIsPay(Context context) {
		return getFlag(context, "IsPay");
	}

	public static void setIsPay(Context context, boolean value) {
		setFlag(context, "IsPay", value);
	}

	public static boolean getIsOrder(Context context) {
		return getFlag(context, "IsOrder");
	}

	public static void setIsOrder(Context context, boolean value) {
		setFlag(context, "IsOrder", value);
	}

	public static boolean getIsCharging(Context context) {
		return getFlag(context, "IsCharging");
	}

	public static void setIsCharging(Context context, boolean value) {
		setFlag(context, "IsCharging", value);
	}

	public static boolean getIsStagger(Context context) {
		return getFlag(context, "IsStagger");
	}

	public static void setIsStagger(Context context, boolean value) {
		setFlag(context, "IsStagger", value);
	}

	public static boolean getIsMonth(Context context) {
		return getFlag(context, "IsMonth");
	}

	public static void setIsMonth(Context context, boolean value) {
		setFlag(context, "IsMonth", value);
	}

	public static boolean getHasMonth(Context context) {
		return getFlag(context, "HasMonth");
	}

	public static void setHasMonth(Context context, boolean value) {
		setFlag(context, "HasMonth", value);
	}

	/** Park data types, e.g. "1,3"; "" for all. */
	public static String getParklx(Context context) {
		return dialog(context).getString("Parklx", "");
	}

	public static void setParklx(Context context, String value) {
		dialog(context).edit().putString("Parklx", value).apply();
	}

	/** Offer filter: 0 none, 1 or 2 the box checked. */
	public static int getParkyh(Context context) {
		return dialog(context).getInt("Parkyh", 0);
	}

	public static void setParkyh(Context context, int value) {
		dialog(context).edit().putInt("Parkyh", value).apply();
	}
}
