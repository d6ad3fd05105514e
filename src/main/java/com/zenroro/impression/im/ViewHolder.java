/*
 * Per-row cache for CommonAdapter: a new holder inflates the row layout and stores itself as the
 * root view's tag, so a recycled view leads back to its holder. Lookups by id run findViewById
 * once and are then served from the SparseArray.
 */
package com.zenroro.impression.im;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * CommonAdapter的行：缓存一行里按id找到的控件
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A non-null convertView is taken to have been made by this class, so its tag is a
		// ViewHolder.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		// An id not found in the row stays null in the cache, so it is searched again on every
		// call.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public TextView getText(int viewId) {
		return (TextView) getView(viewId);
	}

	public CheckBox getCheckBox(int viewId) {
		return (CheckBox) getView(viewId);
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		getText(viewId).setText(text);
		return this;
	}
}
