/*
 * Keeps one BitmapUtils, created on first use from the application Context and shared after that;
 * the first call must come after MyApplication.onCreate.
 */
package com.selvenor.utils;

import com.lidroid.xutils.BitmapUtils;
import com.selvenor.application.MyApplication;

public class BitmapHelper {
	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(MyApplication.getContext());
		}
		return bitmapUtils;
	}
}
