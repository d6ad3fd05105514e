// Stand-in for the Easemob IM SDK (not served by any registry): the IM service is kept in memory.
package com.easemob.chat;

import android.content.Context;

import com.easemob.EMCallBack;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** Leaves the IM service; it fails when init has not run. */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		if (appContext == null) {
			callback.onError(-1, "not initialized");
		} else {
			callback.onSuccess();
		}
	}

}
