package com.zenroro.impression.home;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenroro.impression.AppTest;
import com.zenroro.impression.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;


/** Helpers of the home area's tests. */
public abstract class HomeTestBase extends AppTest {

	/** Logs 13800000001 in through the backend's login endpoint. */
	protected static void login() throws Exception {
		login("13800000001");
	}

	/** A photo on the device: a MediaStore row with its image file. */
	protected static Uri photo() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		Files.copy(new File("src/main/res/drawable/ic_launcher.png").toPath(), file.toPath());
		return uri;
	}

	/** The main screen, on its first tab (home). */
	protected static Activity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the view with that id and starts the screen it opens. */
	protected static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return next(from);
	}

	/** Waits until the TextView with that id shows text. */
	protected static void waitText(final Activity activity, final int id, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) activity.findViewById(id)).getText().toString());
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
}
