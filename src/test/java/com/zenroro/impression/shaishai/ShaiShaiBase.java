package com.zenroro.impression.shaishai;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenroro.impression.AppTest;
import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** The feed tests' steps: each test starts from the seeded backend. */
abstract class ShaiShaiBase extends AppTest {

	@After
	public void dropBackend() {
		backend.stop();
		backend = null;
		System.clearProperty("baidu.location");
	}

	/** The main screen on the ShaiShai tab, once its list has rows. */
	static MainActivity feed() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_shaishai).performClick();
		waitShown(main, "[评论 ]");
		return main;
	}

	static void waitShown(final Activity a, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen(a).contains(text);
			}
		});
	}

	/** A finger pressed at (x, y) and lifted at (x, y + dy). */
	static void drag(View v, float x, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4 && dy != 0; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
