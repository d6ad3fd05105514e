package com.zenroro.impression;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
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

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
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
	/**
	 * Static, so one backend serves every test in the JVM and keeps its accounts between tests.
	 */
	protected static Backend backend;
	private static int accounts;

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = new Backend();
			// Started with port 0, after which port() tells which port it actually took.
			backend.start(0);
		}
		MyUrlUtils.mHost = "http://127.0.0.1";
		MyUrlUtils.mPort = backend.port();
		// Each test starts logged out, since the static user would otherwise carry over from the
		// previous test.
		MyApplication.userInfo = null;
	}

	/** Logs an account (password 123456) in through the backend's login endpoint, as the app does. */
	public static void login(String mobile) throws Exception {
		// Cleared first so the login request itself is built while no user is set.
		MyApplication.userInfo = null;
		MyApplication.userInfo = loginReply(mobile, "123456");
	}

	/** Adds a new account (password 123456) to the backend and logs it in. */
	public static void loginNewAccount() throws Exception {
		// The counter is zero-padded to four digits: the first call gives 13600000001, the twelfth
		// 13600000012.
		String mobile = "1360000" + String.format("%04d", ++accounts);
		backend.accounts.add(mobile, "123456");
		login(mobile);
	}

	/** The login endpoint's user, or null when the backend refuses. */
	public static UserInfo loginReply(String mobile, String passwd) throws Exception {
		Object reply = send("login", params("mobile", mobile, "passwd", passwd));
		// Gson reads an object-valued resultCode as a Map, while a refusal comes back as the
		// message string. The map is turned back into a JSON tree and bound to UserInfo.
		return reply instanceof Map ? HttpRequestFactory.gson.fromJson(HttpRequestFactory.gson.toJsonTree(reply), UserInfo.class) : null;
	}

	/** Posts to a controller as the app does; returns the reply's resultCode ("" when it has none), or its message on an error. */
	public static Object send(String controller, RequestParams params) throws Exception {
		final GsonObjModel<?>[] reply = new GsonObjModel<?>[1];
		HttpRequestFactory.sendPostRequest("/aiyx/service/index.php?controller=" + controller, params,
				new HttpRequestAdapter<Object>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						reply[0] = HttpRequestFactory.gson.fromJson(info.result, GsonObjModel.class);
					}
				});
		// If no reply ever arrives, reply stays null and waitUntil fails the test with a timeout.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		if (!HttpRequestFactory.HTTP_CODE_SUCCESS.equals(reply[0].code)) {
			return reply[0].message;
		}
		return reply[0].resultCode == null ? "" : reply[0].resultCode;
	}

	/** The request's fields, with the user's token when one is logged in. */
	public static RequestParams params(String... pairs) {
		RequestParams p = new RequestParams();
		// The token goes first when a user is logged in, so logged-out calls carry no token field.
		if (MyApplication.getToken() != null) {
			p.addBodyParameter("token", MyApplication.getToken());
		}
		// pairs alternates names and values: params("mobile", "1", "passwd", "2") adds two fields,
		// and an odd count throws on the missing value.
		for (int i = 0; i < pairs.length; i += 2) {
			p.addBodyParameter(pairs[i], pairs[i + 1]);
		}
		return p;
	}

	/** Points the app at a port where nothing listens, as when the network is down; online() undoes it. */
	public static void offline() throws Exception {
		// Binding port 0 yields a free port, and closing the socket at once leaves nothing
		// listening there, so requests fail to connect.
		ServerSocket closed = new ServerSocket(0);
		MyUrlUtils.mPort = closed.getLocalPort();
		closed.close();
	}

	public static void online() {
		MyUrlUtils.mPort = backend.port();
	}

	/** A photo on the device: a MediaStore row with its image file. */
	public static Uri photo() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The DATA column of the new row names the file path where the image is expected.
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		// The relative source path resolves against the working directory, so tests must run from
		// the module root.
		Files.copy(new File("src/main/res/drawable/ic_launcher.png").toPath(), file.toPath());
		return uri;
	}

	/** Runs the main looper until the condition holds (requests answer on worker threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds of idling the main looper, checking, then sleeping 20 ms, which is
		// roughly 10 s of sleeping before the test fails.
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
				// A null from means the intent was started from the application context. Each call
				// takes the next recorded intent off that queue.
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
		// An explicit intent names its class, while an implicit one is resolved through the
		// package manager, and the test fails if nothing matches.
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			assertNotNull("no activity for " + intent, info);
			name = info.activityInfo.name;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		// setup() takes the new activity through create, start and resume and makes it visible.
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

	/** Waits until the TextView with that id shows text. */
	public static void waitText(final Activity activity, final int id, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	/** Waits until the list holds that many items, its header rows not counted; returns the list. */
	public static <T extends AdapterView<?>> T waitRows(final T list, final int rows) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getAdapter may still be null before the screen sets one, so it is checked before
				// counting.
				return list.getAdapter() != null && count(list) == rows;
			}
		});
		return list;
	}

	/** Items of the list, without its header rows. */
	public static int count(AdapterView<?> list) {
		// A ListView's adapter counts its header rows, so they are subtracted here, while footers
		// still count.
		return list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
	}

	/** The list with that id, or the list inside the pull container with that id. */
	public static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// PullToRefreshListView wraps the real ListView, which getRefreshableView returns.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The view of item `index` (-1 for the header above the items), scrolled into sight. */
	public static View row(final ListView list, int index) throws Exception {
		// index -1 maps to the last header position, just before item 0.
		final int position = index + list.getHeaderViewsCount();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Visibility is checked before setSelection, so success needs a round in which an
				// earlier scroll has already been laid out by the looper idle.
				boolean shown = list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition();
				list.setSelection(position);
				return shown;
			}
		});
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static void click(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	public static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Drags the pull container down from its top (fromStart) or up from its end, far enough to refresh. */
	public static void pull(PullToRefreshBase<?> ptr, boolean fromStart) {
		View list = ptr.getRefreshableView();
		if (list instanceof AbsListView) {
			((AbsListView) list).setSelection(fromStart ? 0 : ((AbsListView) list).getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The drag starts 10 px inside the chosen edge and moves 300 px away in two steps. From
		// the top, y goes 10, 160, 310.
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
		// The result reads like "Name: [a] [b]", with texts in depth-first order.
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append(":");
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		// A view that is not shown hides its whole subtree, so none of its descendants are
		// visited.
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
