package com.zalratia.parking.utils;

/**
 * Spells Chinese text by the first pinyin letter of each character, from the GB2312 code ranges
 * of its first-level characters (which are sorted by pinyin). Other characters stay as they are.
 */
public class CharacterParser {

	private static final int[] CODES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
			48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698,
			52980, 53689, 54481, 55290};
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
	private static CharacterParser instance;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** The lower-case first letters of the characters of text, e.g. 北京 gives "bj". */
	public String getSelling(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			sb.append(firstLetter(c));
		}
		return sb.toString();
	}

	private char firstLetter(char c) {
		if (c < 128) {
			return c;
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
				for (int i = 0; i < LETTERS.length; i++) {
					if (code >= CODES[i] && code < CODES[i + 1]) {
						return LETTERS[i];
					}
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return c;
	}
}
