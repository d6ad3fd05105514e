/*
 * Tests what the splash opens after its two-second delay: the guide on a first start, the main
 * screen afterwards, and a start-up login from the saved name and token. splash() builds the
 * splash and idles past that delay so that next can return the screen it started. saveLogin writes
 * the same two preference files and keys that the app reads at start.
 */
package com.zenroro.impression;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.selvenor.activity.SplashActivity;
import com.selvenor.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartPathTest extends AppTest {

	private Activity splash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return splash;
	}

	/**
	 * First set to false takes the splash past the guide. commit writes synchronously, so the
	 * values are stored before the splash reads them.
	 */
	private void saveLogin(String mobile, String token) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
		app.getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE).edit()
				.putString("UserName", mobile).putString("UserToken", token).commit();
	}

	@Test
	public void firstStartShowsGuideThenMainAndLaterStartsSkipIt() throws Exception {
		Activity guide = next(splash());
		assertEquals("GuideActivity", guide.getClass().getSimpleName());
		ViewPager pager = (ViewPager) guide.findViewById(com.base.baselibrary.R.id.guide_vp);
		// The guide has four pages; index 3 is the last one, where a tap leaves the guide.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		Activity main = next(guide);
		// The main screen's text must end with the five tab labels in order; the full text is the
		// failure message.
		assertTrue(screen(main), screen(main).startsWith("MainActivity:") && screen(main).endsWith("[首页] [晒晒] [圈圈] [好友] [我的]"));

		// A second splash in the same test, with nothing reset, must skip the guide, showing that
		// the first run was recorded.
		assertEquals(MainActivity.class, next(splash()).getClass());
	}

	@Test
	public void savedLoginLogsInAtStart() throws Exception {
		// The token comes from a real backend login so that the saved login is accepted;
		// afterwards the app's user and token must match it.
		String token = loginReply("13800000001", "123456").token;
		saveLogin("13800000001", token);
		assertEquals(MainActivity.class, next(splash()).getClass());
		assertEquals("小印", MyApplication.userInfo.nickname);
		assertEquals(token, MyApplication.getToken());
	}

	@Test
	public void refusedSavedLoginOpensMainLoggedOut() throws Exception {
		// The backend refuses the token "0000", so no user is set, yet the main screen still
		// opens.
		saveLogin("13800000001", "0000");
		assertEquals(MainActivity.class, next(splash()).getClass());
		assertNull(MyApplication.userInfo);
	}

	@Test
	public void backOnSplashStartsNothing() throws Exception {
		// Back is pressed and the splash is destroyed before its delay ends. Idling three seconds,
		// longer than the two-second delay, lets any pending start run; none may be recorded.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
