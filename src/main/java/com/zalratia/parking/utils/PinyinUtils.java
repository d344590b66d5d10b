package com.zalratia.parking.utils;

import java.util.Locale;

public class PinyinUtils {

	/** The upper-case first pinyin letter of text (the character itself if not Chinese), for index sections. */
	public static String getFirstSpell(String text) {
		if (text == null || text.length() == 0) {
			return "";
		}
		return CharacterParser.getInstance().getSelling(text.substring(0, 1)).substring(0, 1).toUpperCase(Locale.US);
	}
}
