/*
 * Supplies rows for EntityMessageFragment items, each holder inflating item_lv_findpeoplef once in
 * initView. refreshView leaves the view as inflated, so a row shows only what the layout itself
 * holds, and a recycled row looks the same for any item.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityMessageFragment;

import java.util.List;

public class FindPeopleAdapter extends DefaultAdapter<EntityMessageFragment> {

	public FindPeopleAdapter(List<EntityMessageFragment> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityMessageFragment> getHolder() {
		return new ViewHolder();
	}

	private class ViewHolder extends BaseHolder<EntityMessageFragment>{

		private View view;
		@Override
		protected void refreshView(EntityMessageFragment data, int position) {
			
		}

		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_lv_findpeoplef);
			return view;
		}
		
	}
}
