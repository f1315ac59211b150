/*
 * Caches the default Display and its DisplayMetrics in static fields so screen size, metrics and
 * dp-to-pixel conversion avoid repeated WindowManager lookups. getDisplay fills sDisplay on first
 * use from the application context and the other methods depend on it; metrics are refetched only
 * when the display's orientation value changes.
 */
package com.tencent.reading.car.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * MobileUtil 操作手机相关的.
 */
public class MobileUtil {

	/**
	 * 记录屏幕的宽.
	 */
	private static int sScreenWidth = 0;

	/**
	 * 记录屏幕的高.
	 */
	private static int sScreenHeight = 0;

	/**
	 * 缓存的DisplayMetrics.
	 */
	private static DisplayMetrics sOutMetrics = null;

	/**
	 * 上次获取DisplayMetrics时的屏幕方向.
	 */
	private static int sLastOrientation;

	private static Display sDisplay;

	/**
	 * 获取屏幕高度.
	 * @param context context
	 * @return 屏幕宽高中较大的值
	 */
	public static int getScreenHeightIntPx(Context context) {
		setScreenSize(context);
		return sScreenHeight;
	}

	/**
	 * 计算sDisplay .
	 * @param context Context
	 * @return Display
	 */
	private static Display getDisplay(Context context) {
		// The first context passed in decides the cached Display; later contexts are ignored.
		if (sDisplay == null) {
			WindowManager windowsManager = (WindowManager) context
					.getApplicationContext().getSystemService(
							Context.WINDOW_SERVICE);

			sDisplay = windowsManager.getDefaultDisplay();
		}
		return sDisplay;
	}

	/**
	 * 计算屏幕尺寸.
	 * @param context context
	 */
	private static void setScreenSize(Context context) {
		int nWidth = getDisplay(context).getWidth();
		int nHeight = getDisplay(context).getHeight();

		// Width takes the smaller side and height the larger, so a 1920x1080 landscape reading
		// gives height 1920 and width 1080 in any rotation.
		sScreenWidth = Math.min(nWidth, nHeight);
		sScreenHeight = Math.max(nWidth, nHeight);
	}

	/**
	 * 获取屏幕密度相关的参数.
	 * @param context Context
	 * @return DisplayMetrics
	 */
	public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
		int orientation = getDisplay(context).getOrientation();
		// 屏幕方向改变过的重新获取DisplayMetrics
		if (sOutMetrics == null || orientation != sLastOrientation) {
			sLastOrientation = orientation;
			sOutMetrics = new DisplayMetrics();
			// Relies on the getDisplay call above having already set sDisplay.
			sDisplay.getMetrics(sOutMetrics);
		}
		return sOutMetrics;
	}

    public static int dpToPx(Context context, int dp) {
        // Adds 0.5 before truncating to round: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * getDeviceDisplayMetrics(context).density + 0.5f);
    }
}
