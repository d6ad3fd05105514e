package com.zenroro.impression;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.selvenor.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BaseRulesTest extends AppTest {

	@Test
	public void unreachableBackendAtStartShowsNetworkToastAndStaysOnSplash() throws Exception {
		dropNetwork();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
		app.getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE).edit()
				.putString("UserName", "13800000001").putString("UserPwd", "123456").commit();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return latestToast() != null;
			}
		});
		assertEquals("当前网络不可用", latestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void loadingPageShowsErrorPageAndRetries() throws Exception {
		Activity activity = Robolectric.buildActivity(com.selvenor.activity.MainActivity.class).setup().get();
		final View retry = activity.findViewById(com.base.baselibrary.R.id.page_bt);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		});
		retry.performClick();
		assertEquals(false, retry.isShown());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		});
	}
}
