/*
 * View helpers for inflating layouts and for detaching a view from its parent.
 */
package com.selvenor.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvenor.application.MyApplication;

public class MyViewUtils {

	public static View inflate(int layoutId) {
		// With no parent, the root's layout params are dropped, and the view is themed by the
		// application Context, not by an activity.
		return View.inflate(MyApplication.getContext(), layoutId, null);
	}

	public static View inflate(int layoutId, ViewGroup parent) {
		// Passing the parent with attachToRoot false keeps root layout params that suit the parent
		// type, while the caller still adds the view.
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}

	public static void removeParent(View view) {
		// Does nothing for a null view or for a view whose parent is not a ViewGroup.
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
