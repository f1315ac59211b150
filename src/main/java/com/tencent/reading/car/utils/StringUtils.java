package com.tencent.reading.car.utils;

public class StringUtils {

	/**
	 * 把含有5位及5位以上的数字改为单位"万"
	 * @param num.
	 * @return string.
	 */
	public static String tenTh2wan(String num) {
		// A null num throws NullPointerException.
		int numLen = num.length();
		if (numLen < 5) {
			return num;
		}
		int hideNum = 0;
		if (numLen >= 5) {
			hideNum = 2;
		}
		// Drops the last two digits and puts a point before the next two, truncating without
		// rounding. For example, "123456" becomes "1234", then "12.34万".
		StringBuilder showOutStr = new StringBuilder(num.substring(0, num.length() - hideNum));
		showOutStr.insert(showOutStr.length() - 2, ".");
		return showOutStr.append("万").toString();
	}
}
