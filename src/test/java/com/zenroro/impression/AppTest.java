package com.zenroro.impression;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.lidroid.xutils.http.RequestParams;
import com.selvenor.UserInfo;
import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend replacement runs in-process on a free port and the app is
 * pointed at it; helpers drive screens the way a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static Backend backend;

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = new Backend();
			backend.start(0);
		}
		MyUrlUtils.mHost = "http://127.0.0.1";
		MyUrlUtils.mPort = backend.port();
		MyApplication.userInfo = null;
	}

	/** Logs an account (password 123456) in through the backend's login endpoint, as the app does. */
	public static void login(String mobile) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("passwd", "123456");
		MyApplication.userInfo = null;
		HttpRequestFactory.sendPostRequest("/aiyx/service/index.php?controller=login", params,
				new HttpRequestAdapter<GsonObjModel<UserInfo>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<UserInfo> result) {
						MyApplication.userInfo = result.resultCode;
					}
				});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return MyApplication.userInfo != null;
			}
		});
	}

	/** Runs the main looper until the condition holds (requests answer on worker threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits until the given activity (or the app) starts another one, and starts it. */
	public static Activity next(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
						: shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return launch(started[0]);
	}

	/** Starts the activity an intent names or resolves to. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws Exception {
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			assertNotNull("no activity for " + intent, info);
			name = info.activityInfo.name;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the latest toast says text. */
	public static void waitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(latestToast());
			}
		});
	}

	/** Drags the pull container down from its top (fromStart) or up from its end, far enough to refresh. */
	public static void pull(PullToRefreshBase<?> ptr, boolean fromStart) {
		View list = ptr.getRefreshableView();
		if (list instanceof AbsListView) {
			((AbsListView) list).setSelection(fromStart ? 0 : ((AbsListView) list).getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		float x = ptr.getWidth() / 2f, y0 = fromStart ? 10 : ptr.getHeight() - 10, dy = fromStart ? 300 : -300;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y0 + dy / 2, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y0 + dy, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y0 + dy, 0));
	}

	public static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity's name and the texts a user sees on it. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append(":");
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(" [").append(((TextView) view).getText()).append("]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
