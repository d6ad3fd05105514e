/*
 * Steps shared by the ShaiShai tests on top of AppTest. feed() opens the main screen on the
 * ShaiShai tab and waits until the list's rows are on screen. The @After method stops the backend
 * and clears baidu.location; the LocationClient stub reads that property on every fix, so a value
 * left behind would give the next test a location. rebindBeforeLikesArrive recreates a recycled
 * row view whose praise lookup could land after it was bound to another item. drag synthesizes the
 * taps and pulls that the other tests use.
 */
package com.zenroro.impression.shaishai;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.AppTest;
import com.zenroro.impression.MainActivity;
import com.zenroro.impression.R;

import org.junit.After;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
		// The screen text gains the row's comment label once rows are bound.
		waitShown(main, "[评论 ]");
		return main;
	}

	/** User 1 posts a file the backend can't read as a picture, so the post's image has no size. */
	static void postWithoutImageSizes() throws Exception {
		login("13800000001");
		File notAnImage = File.createTempFile("post", ".jpg");
		Files.write(notAnImage.toPath(), "text".getBytes());
		// Posts straight to the backend, with no screen involved; a temp file with .jpg content of
		// plain text is sent as the first image.
		RequestParams params = params("text", "无尺寸的图");
		params.addBodyParameter("imgurl1", notAnImage);
		assertEquals("success", send("phonedynamic", params));
	}

	/** A row view bound for item `first`, then bound again for item `then` before its like lists arrive. */
	static View rebindBeforeLikesArrive(ListView list, int first, int then) throws Exception {
		ListAdapter adapter = list.getAdapter();
		// The header count is added so that first and then are item indexes, not list positions.
		int h = list.getHeaderViewsCount();
		View reused = adapter.getView(first + h, null, list);
		// Rebinding the same view for `then` happens before the praises for `first` can arrive.
		adapter.getView(then + h, reused, list);
		// A fresh view for `first` shows when the praises have arrived; the sleep and idle then
		// let any late update for `first` reach the reused view, which the caller expects to keep
		// `then`'s icon.
		final View fresh = adapter.getView(first + h, null, list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return icon(fresh) == R.drawable.icon_praise_after;
			}
		});
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return reused;
	}

	/** The drawable of the row's like icon. */
	static int icon(View row) {
		// Robolectric records the resource id a drawable was loaded from, so the icon is compared
		// with R.drawable ids.
		return shadowOf(row.findViewById(R.id.iv_praise_icon).getBackground()).getCreatedFromResId();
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
		// The finger goes down at t, moves in four 10 ms steps of a quarter dy each, and lifts at
		// t + 50; for example, y 300 with dy -200 moves through 250, 200, 150 and 100. With dy 0
		// there are no moves, which makes it a tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4 && dy != 0; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
