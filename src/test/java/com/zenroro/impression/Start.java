/*
 * Prints the text of each screen reached rather than asserting anything, and takes the guide's
 * steps only when the guide pager is present, so it also runs when the splash goes straight to the
 * main screen.
 */
package com.zenroro.impression;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.selvenor.activity.SplashActivity;
import com.selvenor.utils.MyUrlUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend replacement on 127.0.0.1 (AppTest, on a free
 * port that the app is pointed at), launches the launcher SplashActivity under Robolectric and
 * follows the start path as a user would, printing each screen it reaches.
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("backend on 127.0.0.1:" + MyUrlUtils.mPort);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println(screen(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity activity = next(splash);
		System.out.println(screen(activity));
		ViewPager pager = (ViewPager) activity.findViewById(com.base.baselibrary.R.id.guide_vp);
		// A null pager means the splash did not open the guide, and the guide steps are skipped.
		if (pager != null) {
			// Jumps to the last page without animation; a down and an up at (100, 100), 50 ms
			// apart, form the tap that StartPathTest shows leads from the last page to the main
			// screen.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			long now = SystemClock.uptimeMillis();
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
			activity = next(activity);
			// Fifty rounds of idling plus a 20 ms sleep give about one second for the main
			// screen's asynchronous loads to post their results before its text is printed.
			for (int i = 0; i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println(screen(activity));
		}
	}
}
