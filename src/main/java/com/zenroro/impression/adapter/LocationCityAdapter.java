/*
 * Province list adapter: every row is item_lv_location, inflated without a parent and cast to a
 * TextView, and binding writes the entity's public name field into it.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityCity;

import java.util.List;

/**
 * 省份列表
 */
public class LocationCityAdapter extends DefaultAdapter<EntityCity> {

	public LocationCityAdapter(Context context, List<EntityCity> datas) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityCity> getHolder() {
		return new BaseHolder<EntityCity>() {
			private TextView name;

			@Override
			protected View initView() {
				// The cast needs the layout's root to be a TextView; inflating with no parent uses
				// the application Context.
				name = (TextView) MyViewUtils.inflate(R.layout.item_lv_location);
				return name;
			}

			@Override
			protected void refreshView(EntityCity data, int position) {
				name.setText(data.name);
			}
		};
	}
}
