/*
 * Thin wrappers around the application Context and the main-thread Handler held by MyApplication;
 * both depend on its onCreate having run.
 */
package com.selvenor.utils;

import android.content.Context;

import com.selvenor.application.MyApplication;

public class UiUtils {

	public static Context getContext() {
		return MyApplication.getContext();
	}

	/** 在主线程延时执行 */
	public static void postDelayed(Runnable runnable, long delayMillis) {
		MyApplication.getHandler().postDelayed(runnable, delayMillis);
	}
}
