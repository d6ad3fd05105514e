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

import java.time.Duration;
import java.util.concurrent.Callable;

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

	private void saveLogin(String mobile, String pwd) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
		app.getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE).edit()
				.putString("UserName", mobile).putString("UserPwd", pwd).commit();
	}

	@Test
	public void firstStartShowsGuideThenMainAndLaterStartsSkipIt() throws Exception {
		Activity guide = next(splash());
		assertEquals("GuideActivity", guide.getClass().getSimpleName());
		ViewPager pager = (ViewPager) guide.findViewById(com.base.baselibrary.R.id.guide_vp);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		Activity main = next(guide);
		assertTrue(screen(main), screen(main).startsWith("MainActivity:") && screen(main).endsWith("[首页] [晒晒] [圈圈] [好友] [我的]"));

		assertEquals(MainActivity.class, next(splash()).getClass());
	}

	@Test
	public void savedLoginLogsInAtStart() throws Exception {
		saveLogin("13800000001", "123456");
		assertEquals(MainActivity.class, next(splash()).getClass());
		assertEquals("小印", MyApplication.userInfo.nickname);
	}

	@Test
	public void wrongSavedPasswordShowsBackendMessage() throws Exception {
		saveLogin("13800000001", "000000");
		final Activity splash = splash();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return latestToast() != null;
			}
		});
		assertEquals("用户名或密码错误", latestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertNull(MyApplication.userInfo);
	}
}
