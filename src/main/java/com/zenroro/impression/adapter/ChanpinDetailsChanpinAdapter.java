/*
 * Binds EntityGoods items to product rows that show name, price, studio name and an image.
 * initView inflates the row and looks up its views once per holder. refreshView reads the item at
 * the given position from the adapter's datas list and fills those views.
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

public class ChanpinDetailsChanpinAdapter extends DefaultAdapter<EntityGoods> {
	public ChanpinDetailsChanpinAdapter(List<EntityGoods> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityGoods> getHolder() {
		return new ViewHolder();
	}

	private class ViewHolder extends BaseHolder<EntityGoods>{
		private View view;
		private TextView goodname;
		private TextView price;
		private TextView shuoming;
		private ImageView img;
		
		@Override
		protected void refreshView(EntityGoods data, int position) {
			EntityGoods item=datas.get(position);
			goodname.setText(item.getGoodname());
			// The price is shown after a yen sign with no formatting, e.g. a price of 12.5 shows
			// as "¥12.5".
			price.setText("¥"+item.getPrice());
			shuoming.setText(item.getStudioname());
			// The image path is the item's imgurl with "/aiyx/" in front, e.g. "p/1.jpg" becomes
			// "/aiyx/p/1.jpg".
			BitmapHelp1.displayLocalImg(ChanpinDetailsChanpinAdapter.this.context, img, "/aiyx/"+item.getImgurl());
		}

		@Override
		protected View initView() {
			view=MyViewUtils.inflate(R.layout.item_lv_chanpindetails_goods);
			goodname=(TextView)view.findViewById(R.id.item_lv_postorder_goods_name);
			price=(TextView)view.findViewById(R.id.item_lv_postorder_goods_price);
			shuoming= (TextView) view.findViewById(R.id.item_lv_postorder_goods_dayin);
			img=(ImageView) view.findViewById(R.id.item_lv_postorder_goods_picture);
			return view;
		}
		
	}
}
