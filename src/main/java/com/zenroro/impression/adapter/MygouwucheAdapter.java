/*
 * Shows one row per cart entry. Each row puts the entry's node name in a header text view and
 * lists the entry's products in a nested ListView driven by MygouwucheChildAdapter. After each
 * bind, the row copies that child adapter's money value into this adapter's money field, so the
 * field holds whatever the last bound row reported.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityShoppingCart;
import com.zenroro.impression.modle.EntityShoppingCartChild;

import java.util.ArrayList;
import java.util.List;

public class MygouwucheAdapter extends DefaultAdapter<EntityShoppingCart> {
	private int money;
	public MygouwucheAdapter(List<EntityShoppingCart> datas, Context context) {
		super(datas, context);
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	@Override
	protected BaseHolder<EntityShoppingCart> getHolder() {
		return new ViewHolder();
	}

	private class ViewHolder extends BaseHolder<EntityShoppingCart> {
		private View view;
		private TextView studioname;
		private ListView listView;
		private List<EntityShoppingCartChild> list2;
		
		@Override
		protected void refreshView(EntityShoppingCart data, int position) {
			EntityShoppingCart cart = datas.get(position);
			studioname.setText(cart.nodename);
			// the holder is reused, so drop the products of the previously bound cart
			list2.clear();
			// Copies the products one by one into list2. initView created list2 once per holder,
			// and every cart bound to that holder reuses it.
			for (int i = 0; i < cart.products.size(); i++) {
				list2.add(cart.products.get(i));
			}
			// A new child adapter is built on every bind and wraps list2, so the nested list shows
			// only this cart's products.
			MygouwucheChildAdapter adapter = new MygouwucheChildAdapter(
					list2, context);
			listView.setAdapter(adapter);
			// MygouwucheChildAdapter keeps money in a static field, so the value read here is
			// shared by every child adapter, not just the one just built.
			setMoney(adapter.getMoney());
		}

		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_mygouwuchefu);
			listView = (ListView) view.findViewById(R.id.item_mygouwuche_listView);
			studioname = (TextView) view.findViewById(R.id.item_gouwuche_studioname);
			// Created once here and cleared in each refreshView, so binding never allocates a new
			// list.
			list2 = new ArrayList<EntityShoppingCartChild>();
			return view;
		}
	}

}
