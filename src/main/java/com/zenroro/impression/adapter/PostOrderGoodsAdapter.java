/*
 * Adapter for goods rows on an order screen. Each row inflates item_lv_postorder_goods, and
 * refreshView fills in nothing, so every row shows the layout as inflated, whatever its
 * EntityGoods item holds.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityGoods;

import java.util.List;

public class PostOrderGoodsAdapter extends DefaultAdapter<EntityGoods> {
	public PostOrderGoodsAdapter(List<EntityGoods> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityGoods> getHolder() {
		return new ViewHolder();
	}

	private class ViewHolder extends BaseHolder<EntityGoods> {
		private View view;

		@Override
		protected void refreshView(EntityGoods data, int position) {
		}

		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_lv_postorder_goods);
			return view;
		}
	}

}
