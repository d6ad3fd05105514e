package com.zenroro.impression.home;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.RequestParams;
import com.selvenor.UserInfo;
import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.zenroro.impression.AppTest;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home area's tests. */
public abstract class HomeTestBase extends AppTest {

	/** Logs 13800000001 in through the backend's login endpoint. */
	protected static void login() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", "13800000001");
		params.addBodyParameter("passwd", "123456");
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

	/** Waits until the list shows count rows (its adapter's count, headers included). */
	protected static void waitCount(final AdapterView<?> list, final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	protected static void waitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(latestToast());
			}
		});
	}

	/** Taps the row at position as a user would. */
	protected static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The first view of that type under root, depth first. */
	protected static <T> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Drags the pull container down from its top (fromStart) or up from its end, far enough to refresh. */
	protected static void pull(PullToRefreshBase<?> ptr, boolean fromStart) {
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
}
