package com.zalratia.parking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.leaf.library.util.AndroidUtil;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.zalratia.parking.R;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Helpers for dates, the screen, the app and money.
 */
public class ParkingUtils {

	/** Image options for the small pictures in lists and dialogs. */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.mipmap.load_image).showImageForEmptyUri(R.mipmap.load_image)
			.showImageOnFail(R.mipmap.load_image).cacheInMemory(true).cacheOnDisc(true).build();

	private static long lastClickTime;

	/** Now, as yyyy-MM-dd HH:mm:ss. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Parses yyyy-MM-dd HH:mm:ss; null if the text does not start with such a date. */
	public static Date strToDateLong(String strDate) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate, new ParsePosition(0));
	}

	/** Two months from the month of date on, each as its first day (yyyy-MM-dd). */
	public static List<String> getMonthList(Date date) {
		return getMonthList(date, 2);
	}

	/** count months from the month of date on, each as its first day (yyyy-MM-dd). */
	public static List<String> getMonthList(Date date, int count) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		List<String> months = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			months.add(format.format(calendar.getTime()));
			calendar.add(Calendar.MONTH, 1);
		}
		return months;
	}

	/** The days strictly between start and end (yyyy-MM-dd); empty when end is not after start. */
	public static List<String> getTimeList(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		List<String> days = new ArrayList<String>();
		Date startDate = format.parse(start, new ParsePosition(0));
		Date endDate = format.parse(end, new ParsePosition(0));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		while (calendar.getTime().before(endDate)) {
			days.add(format.format(calendar.getTime()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** count days after today (yyyy-MM-dd), tomorrow first. */
	public static List<String> getDateLists(int count) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			days.add(format.format(calendar.getTime()));
		}
		return days;
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The version name. */
	public static String getAppVersion(Context context) {
		return AndroidUtil.getVersionName(context);
	}

	/** The version code. */
	public static int getAppVer(Context context) {
		return AndroidUtil.getVersionCode(context);
	}

	/** The device id; the Android id where the phone state may not be read. */
	public static String getPhoneIMEI(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// no READ_PHONE_STATE
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/** 0 without a connection, 1 on wifi, 2 on another network. */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** True for a second click within half a second of the last. */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** True when signed in; otherwise opens the login screen. */
	public static boolean isLogin(Context context) {
		if (!TextUtils.isEmpty(SpUserUtil.getSignId(context))) {
			return true;
		}
		// By name: LoginAct reaches most of the screens.
		Intent intent = new Intent();
		intent.setClassName(context, "com.zalratia.parking.activity.login.LoginAct");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return false;
	}

	/** Exact sum of two amounts. */
	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/** Exact difference of two amounts. */
	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/** length random letters and digits. */
	public static String getRandomCharAndNumr(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
