/*
 * Holds process-wide state: the logged-in user, plus an application Context and a Handler that the
 * helper classes reach through static getters.
 */
package com.selvenor.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.selvenor.UserInfo;

/**
 * 基础Application：保存登录用户和全局Context
 */
public class MyApplication extends Application {
	/** 当前登录的用户，未登录时为null */
	public static UserInfo userInfo;
	private static Context context;
	private static Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics stay null until onCreate runs. The Handler is built here on the main
		// thread, so anything posted to it runs on the main thread.
		context = getApplicationContext();
		handler = new Handler();
	}

	public static Context getContext() {
		return context;
	}

	public static Handler getHandler() {
		return handler;
	}

	/** 未登录或已退出时返回null */
	public static String getToken() {
		return userInfo == null ? null : userInfo.token;
	}
}
