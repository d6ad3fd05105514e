/*
 * Binds EntityYingLou2 items to rows with one text and one image. The views are looked up once in
 * initView. refreshView reads the item at the given position from datas, then sets its txt and
 * loads the image at "/aiyx/" plus its url.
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
import com.zenroro.impression.modle.EntityYingLou2;

import java.util.List;

public class ChanpinDetailsTuwenAdapter extends DefaultAdapter<EntityYingLou2> {
	public ChanpinDetailsTuwenAdapter(List<EntityYingLou2> datas,Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityYingLou2> getHolder() {
		return new ViewHolder();
	}

	private class ViewHolder extends BaseHolder<EntityYingLou2>{
		private View view;
		private TextView txt;
		private ImageView img;
		
		@Override
		protected void refreshView(EntityYingLou2 data, int position) {
			// The item is taken from datas by position, not from the data argument, so position
			// has to be a valid index into datas.
			EntityYingLou2 item=datas.get(position);
			txt.setText(item.getTxt());
			BitmapHelp1.displayLocalImg(ChanpinDetailsTuwenAdapter.this.context, img, "/aiyx/"+item.getUrl());
		}

		@Override
		protected View initView() {
			view=MyViewUtils.inflate(R.layout.item_lv_chanpindetails_tuwen);
			txt=(TextView)view.findViewById(R.id.item_chanpindetails_tv);
			img=(ImageView) view.findViewById(R.id.item_chanpindetails_img);
			return view;
		}
		
	}
}
