/*
 * List adapter base that turns each list item into a row through a holder object. Subclasses only
 * supply getHolder. getView makes a fresh holder when no recycled row exists, or else takes the
 * holder stored as the recycled row's tag, then binds the item and its position and returns the
 * holder's content view.
 */
package com.selvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DefaultAdapter<T> extends BaseAdapter {
	protected List<T> datas;
	protected Context context;

	public DefaultAdapter(List<T> datas) {
		this.datas = datas;
	}

	public DefaultAdapter(List<T> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder;
		if (convertView == null) {
			holder = getHolder();
		} else {
			holder = (BaseHolder<T>) convertView.getTag();
		}
		holder.setData(datas.get(position), position);
		return holder.getContentView();
	}

	protected abstract BaseHolder<T> getHolder();
}
