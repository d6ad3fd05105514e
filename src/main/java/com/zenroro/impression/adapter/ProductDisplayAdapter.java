/*
 * Grid of goods, each cell showing a name, a studio name, a price and an image. initView finds the
 * views once per holder; refreshView refills them through the getters of the EntityGoods at that
 * position.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityGoods;

import java.util.List;

public class ProductDisplayAdapter extends DefaultAdapter<EntityGoods> {

	public ProductDisplayAdapter(List<EntityGoods> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityGoods> getHolder() {
		return new ProductDisplayHolder();
	}

	private class ProductDisplayHolder extends BaseHolder<EntityGoods> {
		private View view;
		private TextView goodname;
		private TextView price;
		private ImageView img;
		private TextView studioname;

		@Override
		protected void refreshView(EntityGoods data, int position) {
			// Reads the item from datas by position; the data parameter is not used.
			EntityGoods goods = datas.get(position);
			goodname.setText(goods.getGoodname());
			studioname.setText(goods.getStudioname());
			price.setText("¥"+goods.getPrice());
			// The image path is imgurl with /aiyx/ in front, shown through displayLocalImg.
			BitmapHelp1.displayLocalImg(context, img, "/aiyx/"+goods.getImgurl());
		}

		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_simple_gridview);
			img = (ImageView) view.findViewById(R.id.item_jingpin_img);
			price = (TextView) view.findViewById(R.id.item_jingpin_price);
			goodname = (TextView) view.findViewById(R.id.item_jingpin_goodname);
			studioname = (TextView) view
					.findViewById(R.id.item_jingpin_studioname);
			return view;
		}
	}

}
