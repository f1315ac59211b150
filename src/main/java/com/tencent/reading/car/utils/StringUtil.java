/*
 * String helpers: null to empty, an emptiness test, an MD5 hex digest and shortening large counts
 * to 万 units.
 */
package com.tencent.reading.car.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

public class StringUtil {

	/**
	 * null becomes the empty string; anything else is returned as it is.
	 */
	public static String getNonNullString(String str) {
		return str == null ? "" : str;
	}

	public static boolean isNullOrEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * 32位小写十六进制MD5，失败时返回空串
	 */
	public static String toMd5(String str) {
		StringBuilder md5 = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(getNonNullString(str).getBytes(CarConstants.UTF_8));
			for (byte b : digest) {
				// The & 0xff turns a negative byte into 0 to 255, so %02x gives exactly two
				// digits; 16 digest bytes make 32 characters.
				md5.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return md5.toString();
	}

	/**
	 * 把含有5位及5位以上的数字改为单位"万"
	 * @param num.
	 * @return string.
	 */
	public static String tenTh2wan(String num) {
		// num must not be null. Example: "123456" loses its last two digits to "1234", gets a
		// point before its last two as "12.34", then "12.34万"; "12345" becomes "1.23万". Dropped
		// digits are cut, not rounded.
		int numLen = num.length();
		if (numLen < 5) {
			return num;
		}
		int hideNum = 0;
		if (numLen >= 5) {
			hideNum = 2;
		}
		StringBuilder showOutStr = new StringBuilder(num.substring(0, num.length() - hideNum));
		showOutStr.insert(showOutStr.length() - 2, ".");
		return showOutStr.append("万").toString();
	}
}
