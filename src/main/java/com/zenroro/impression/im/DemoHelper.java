/*
 * Lazily created singleton that forwards SDK start-up and logout to EMChat. getInstance is
 * synchronized so concurrent first calls still share one instance.
 */
package com.zenroro.impression.im;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;

/**
 * 环信IM的入口：初始化SDK
 */
public class DemoHelper {
	private static DemoHelper instance;

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		EMChat.getInstance().init(context);
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChat.getInstance().logout(unbindDeviceToken, callback);
	}
}
