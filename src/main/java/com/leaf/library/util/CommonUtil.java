package com.leaf.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {

	/** A camel-case name split by underscores: cityId gives city_id. */
	public static String getSplitString(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			if (Character.isUpperCase(c)) {
				sb.append('_').append(Character.toLowerCase(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String formateDateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static String formateDateToString(Calendar calendar, String format) {
		return formateDateToString(calendar.getTime(), format);
	}

	/** The date in text, or today if it does not match format. */
	public static Calendar toCalendar(String text, String format) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(format).parse(text));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
}
