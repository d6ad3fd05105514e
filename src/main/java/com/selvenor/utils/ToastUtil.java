/*
 * Short-duration toast helpers.
 */
package com.selvenor.utils;

import android.content.Context;
import android.widget.Toast;

import com.selvenor.application.MyApplication;

public class ToastUtil {

	/** 可在任意线程调用，在主线程显示 */
	public static void show(final String msg) {
		// Relies on MyApplication.onCreate having created the Handler and Context. The message is
		// captured here and shown when the posted task runs.
		MyApplication.getHandler().post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void show(Context context, String msg) {
		// Unlike show(String), this builds and shows the toast on the calling thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
