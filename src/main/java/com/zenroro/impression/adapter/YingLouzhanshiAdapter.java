/*
 * Binds each EntityYingLou2 record to a list row made of one text view and one image view, and
 * hides whichever part has no content. DefaultAdapter gets a fresh ViewHolder from getHolder. Its
 * initView inflates the row and caches both views, then refreshView fills them for a position.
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

public class YingLouzhanshiAdapter	 extends DefaultAdapter<EntityYingLou2>{

	public YingLouzhanshiAdapter(List<EntityYingLou2> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<EntityYingLou2> getHolder() {
		return new ViewHolder();
	}
	
	/**
	 * initView must run before refreshView, because refreshView writes into the txt and img fields
	 * that initView assigns.
	 */
	private class ViewHolder extends BaseHolder<EntityYingLou2>{

		private TextView txt;
		private ImageView img;
		
		@Override
		protected void refreshView(EntityYingLou2 data, int position) {
			// The record is read from the adapter's list by position, not taken from the data
			// argument.
			EntityYingLou2 data2 = datas.get(position);
			// Only an exact empty string hides the text, so a value of spaces is still shown.
			if (data2.getTxt().equals("")) {
				txt.setVisibility(View.GONE);
			}else {
				// Rows are reused, so a view hidden for an earlier record has to be made visible
				// again here.
				txt.setVisibility(View.VISIBLE);
				txt.setText(data2.getTxt());
			}
			
			if (data2.getUrl().equals("")) {
				img.setVisibility(View.GONE);
			}else {
				img.setVisibility(View.VISIBLE);
				BitmapHelp1.displayOnImageView(context, img, "/aiyx/"+data2.getUrl(),R.drawable.friends_sends_pictures_no,R.drawable.friends_sends_pictures_no);
			}
			
		}

		private View view;
		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_lv_yinglouzhanshi);
			txt = (TextView) view.findViewById(R.id.item_yinglouzhanshi);
			img = (ImageView) view.findViewById(R.id.item_yinglouimg);
			return view;
		}
		
	}
	
}
