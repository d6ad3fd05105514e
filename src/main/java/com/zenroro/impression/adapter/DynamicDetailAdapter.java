/*
 * Supplies rows for a list of DynamicDetail items, each inflated from item_lv_dynamic_detail. Each
 * holder inflates the layout once in initView. refreshView leaves the row as inflated, so every
 * row shows the same layout content whatever item it is bound to.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.DynamicDetail;

import java.util.List;

public class DynamicDetailAdapter extends DefaultAdapter<DynamicDetail> implements ListAdapter{

	public DynamicDetailAdapter(List<DynamicDetail> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<DynamicDetail> getHolder() {
		return new DynamicDetailHolder();
	}

	private class DynamicDetailHolder extends BaseHolder<DynamicDetail>{
		@Override
		protected void refreshView(DynamicDetail data, int position) {
			
		}

		@Override
		protected View initView() {
			View view = MyViewUtils.inflate(R.layout.item_lv_dynamic_detail);
			return view;
		}
		
	}
}
