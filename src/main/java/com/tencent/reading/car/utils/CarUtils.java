/*
 * Detects whether a given package, or the QQCar package in particular, is installed, and packs
 * share text, image and link into an Item that is handed to DLPluginHelper.share.
 */
package com.tencent.reading.car.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.tencent.reading.dynamicload.bridge.DLPluginHelper;
import com.tencent.reading.model.pojo.Item;

public class CarUtils {

	private static final String DISCOUNT_DETAILS_SERVER_URL = "http://d.auto.example/pricelow/index?cityid=%s&pid=%s&brandid=%s&serialid=%s&qq=%s&comefrom=newsApp&themetype=%d";

	/**
	 * @param packageName
	 *            需要判断的包名
	 * @param context
	 *            上下文
	 * @return true安装了，false没有安装
	 */
	public static boolean isPackageInstall(String packageName, Context context) {
		// Stays false for a null context or a package the manager does not know;
		// NameNotFoundException is caught and only printed, while other exceptions still
		// propagate.
		boolean b = false;
		try {
			if (context != null) {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(
						packageName, 0);
				if (pInfo != null) {
					b = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	public static boolean isQQCarInstalled(Context context) {
		return isPackageInstall(CarConstants.QQCAR_PKG_NAME, context);
	}

	/**
	 * 启动分享
	 * @param activity 当前Activity
	 * @param title 分享文字标题
	 * @param description 分享文字内容
	 * @param imageUrl 分享图片连接
	 */
	public static void startShare(Activity activity, String title, String description, String imageUrl, String targetUrl, View operateLayout) {
		Item s = new Item();
		// Marks the item with the custom web browser article type; the share fields and the title,
		// abstract and thumbnail fields below receive the same text and image.
		s.setArticletype(CarConstants.ARTICLETYPE_CUSTOMWEBBROWSER);
		s.setShareTitle(title);
		s.setShareContent(description);
		s.setShareImg(imageUrl);
		s.setShareUrl(targetUrl);
		//给插件传递分享数据
		s.setTitle(title);
		s.setBstract(description);
		// A one-element array, so a null imageUrl still yields a non-null array that holds null.
		s.setThumbnails(new String[]{imageUrl});

		DLPluginHelper.share(activity, s, "kb_news_car", title, description,operateLayout);
	}

}
