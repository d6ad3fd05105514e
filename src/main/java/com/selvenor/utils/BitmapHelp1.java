/*
 * Shows images in ImageViews through xUtils BitmapUtils, passing every path through
 * MyUrlUtils.getFullURL first.
 */
package com.selvenor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * 加载服务器图片，url为"/aiyx/..."形式的相对地址
 */
public class BitmapHelp1 {

	public static void displayOnImageView(Context context, ImageView imageView, String url, int loadingRes, int failedRes) {
		// A new BitmapUtils is created on every call, so the loading and failure images set here
		// apply only to this display.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(loadingRes);
		bitmapUtils.configDefaultLoadFailedImage(failedRes);
		bitmapUtils.display(imageView, MyUrlUtils.getFullURL(url));
	}

	public static void displayOnImageView(Context context, ImageView imageView, String url, int defaultRes) {
		// Uses one drawable for both the loading state and the failed state.
		displayOnImageView(context, imageView, url, defaultRes, defaultRes);
	}

	public static void displayLocalImg(Context context, ImageView imageView, String url) {
		// This also goes through getFullURL, and it sets no loading or failure image.
		new BitmapUtils(context).display(imageView, MyUrlUtils.getFullURL(url));
	}
}
