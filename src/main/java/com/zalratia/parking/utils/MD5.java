/*
 * Hashes a byte array with MD5 and returns it as lowercase hex, or null when the digest throws.
 */
package com.zalratia.parking.utils;

import java.security.MessageDigest;

public class MD5 {
	private MD5() {
	}

	public static final String getMessageDigest(byte[] buffer) {
		//十六进制字符表
		char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		//获取信息摘要 - 数字签名
		String s = null;
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char[] str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each byte gives two hex chars, high nibble first; the mask drops sign-extended
				// bits, so byte 0xAB yields ab.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);
		} catch (Exception e) {
		}
		return s;
	}
}
