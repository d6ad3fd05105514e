/*
 * Supplies rows for EntityQuan items from the item_lv_findquan layout, inflated once per holder in
 * initView. refreshView makes no change to the view, so every row shows the layout's own content.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityQuan;

import java.util.List;

public class FindQuanAdapter extends DefaultAdapter<EntityQuan> {

	public FindQuanAdapter(List<EntityQuan> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityQuan> getHolder() {
		return new ViewHolder();
	}

	private class ViewHolder extends BaseHolder<EntityQuan>{

		private View view;
		@Override
		protected void refreshView(EntityQuan data, int position) {
			
		}

		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_lv_findquan);
			return view;
		}
		
	}
}
