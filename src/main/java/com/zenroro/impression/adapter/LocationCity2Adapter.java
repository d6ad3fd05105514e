/*
 * Single-text list rows for EntityCity2 items. Each holder inflates item_lv_location, casts its
 * root to a TextView, and fills it from the item's getName().
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityCity2;

import java.util.List;

/**
 * 市区、区县列表
 */
public class LocationCity2Adapter extends DefaultAdapter<EntityCity2> {

	public LocationCity2Adapter(Context context, List<EntityCity2> datas) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityCity2> getHolder() {
		// DefaultAdapter asks for a new holder only for rows with no recycled view. The holder's
		// name field points at the TextView that its own initView inflated.
		return new BaseHolder<EntityCity2>() {
			private TextView name;

			@Override
			protected View initView() {
				name = (TextView) MyViewUtils.inflate(R.layout.item_lv_location);
				return name;
			}

			@Override
			protected void refreshView(EntityCity2 data, int position) {
				name.setText(data.getName());
			}
		};
	}
}
