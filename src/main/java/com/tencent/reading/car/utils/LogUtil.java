/*
 * Thin wrappers over android.util.Log that log only while ISDEBUG is true and skip null or empty
 * messages, using the tag QQCar whenever the caller gives none.
 */
package com.tencent.reading.car.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

	public static final String TENCENT = "QQCar";

	// 设置以下标志位，可以方便地屏蔽输出
	private static boolean ISDEBUG = true;

	public static void d(String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.d(TENCENT, msg);
		}
	}
	
	public static void d(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.d(tag, msg);
		}
	}
	
	/**
	 * Exception and Error share no type below Throwable, so out-of-memory errors need their own
	 * overload; both print to standard error rather than through Log.
	 */
	public static void e(Exception e) {
		if (ISDEBUG && e != null) {
			e.printStackTrace();
		}
	}
	
	public static void e(OutOfMemoryError e) {
		if (ISDEBUG && e != null) {
			e.printStackTrace();
		}
	}
	
	public static void e(String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.e(TENCENT, msg);
		}
	}
	
	public static void e(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.e(tag, msg);
		}
	}
	
	/**
	 * Needs both a non-empty message and a throwable; with a null tr the message is dropped too,
	 * not logged alone.
	 */
	public static void e(String msg, Throwable tr) {
		if (ISDEBUG && !TextUtils.isEmpty(msg) && tr != null) {
			Log.e(TENCENT, msg, tr);
		}
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		if (ISDEBUG && !TextUtils.isEmpty(msg) && tr != null) {
			Log.e(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.i(tag, msg);
		}
	}
	
	public static void i(String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.i(TENCENT, msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.v(tag, msg);
		}
	}
	
	public static void v(String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.v(TENCENT, msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.w(tag, msg);
		}
	}
	
	public static void w(String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.w(TENCENT, msg);
		}
	}
}
