/*
 * Shared helpers for the home tests: building the main screen, opening a screen from a view,
 * tapping an adapter row as a user would, and finding a view by type.
 */
package com.zenroro.impression.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenroro.impression.AppTest;
import com.zenroro.impression.MainActivity;

import org.robolectric.Robolectric;

/** Helpers of the home area's tests. */
public abstract class HomeTestBase extends AppTest {

	/** The main screen, on its first tab (home). */
	protected static Activity home() {
		// setup takes the activity through create, start and resume, so its views exist when this
		// returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the view with that id and starts the screen it opens. */
	protected static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return next(from);
	}

	/** Taps the row at position as a user would. */
	protected static void tap(AdapterView<?> list, int position) {
		// An AdapterView's children are only its visible rows, so the child index is the position
		// minus the first visible one, e.g. position 5 with row 3 first visible is child 2; the
		// position is also passed as the id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The first view of that type under root, depth first. */
	protected static <T> T find(View root, Class<T> type) {
		// The root itself counts, so a matching root is returned without looking at its children.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Each child's subtree is searched fully before the next child, and the first
				// match wins; null means nothing under root has that type.
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
