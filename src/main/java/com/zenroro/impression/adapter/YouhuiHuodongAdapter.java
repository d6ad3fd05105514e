/*
 * Fills grid cells from EntityGoods records, each showing the goods name, the studio name, a price
 * and a locally loaded image. getHolder hands DefaultAdapter a new ProductDisplayHolder. Its
 * initView inflates one cell and caches the four views, and refreshView writes the record at the
 * given position into them.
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

public class YouhuiHuodongAdapter extends DefaultAdapter<EntityGoods>{
	
	public YouhuiHuodongAdapter(List<EntityGoods> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityGoods> getHolder() {
		return new ProductDisplayHolder();
	}
	
	private class ProductDisplayHolder extends BaseHolder<EntityGoods>{

		private TextView price;
		private ImageView img;
		private TextView goodname;
		private TextView studioname;
		
		@Override
		protected void refreshView(EntityGoods data, int position) {
			// The record is looked up in the adapter's list by position, and the data argument is
			// not read.
			EntityGoods getdata = datas.get(position);
			goodname.setText(getdata.getGoodname());
			studioname.setText(getdata.getStudioname());
			// The price gets a yen sign in front, so a price of 38 is shown as ¥38.
			price.setText("¥"+getdata.getPrice());
			// The image path is the stored imgurl behind the /aiyx/ prefix, so a.jpg becomes
			// /aiyx/a.jpg.
			BitmapHelp1.displayLocalImg(context, img, "/aiyx/"+getdata.getImgurl());
		}

		private View view;
		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_gv_youhuihuodong);
			img = (ImageView) view.findViewById(R.id.item_youhui_img);
			price = (TextView) view.findViewById(R.id.item_youhui_price);
			goodname = (TextView) view.findViewById(R.id.item_youhui_goodname);
			studioname = (TextView) view.findViewById(R.id.item_youhui_studioname);
			return view;
		}
		
	}

}
