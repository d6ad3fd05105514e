/*
 * Debug logging with a default tag. String.valueOf turns a null message into the text "null"
 * before it reaches Log.d.
 */
package com.selvenor.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "LogUtil";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
