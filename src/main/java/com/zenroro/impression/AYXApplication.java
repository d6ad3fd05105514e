/*
 * Application subclass that, when the process starts, sets the work path for file utilities and
 * publishes itself through static fields for app-wide access. It then initialises the chat helper.
 */
package com.zenroro.impression;

import android.content.Context;

import com.selvenor.application.MyApplication;
import com.zenroro.impression.im.DemoHelper;
import com.zenroro.impression.utils.MyFileUtils;

public class AYXApplication  extends MyApplication{
	
	private static AYXApplication instance;
	public static String currentUserNick = "";
    public static Context applicationContext;
	public final String PREF_USERNAME = "username";
	@Override
	public void onCreate() {
		super.onCreate();
		MyFileUtils.setWorkPath(this, "aiyinxiang");
		applicationContext = this;
		// instance is set only once onCreate runs, so getInstance returns null if it is called
		// before that.
		instance = this;

		// 环信SDK初始化
		DemoHelper.getInstance().init(applicationContext);
	}
	public static AYXApplication getInstance() {
		return instance;
	}
	
	
	
}
