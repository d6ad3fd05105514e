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

/**
 * Shows EntityYingLou2 rows as text with an image, hiding either view when its value is empty.
 */
public class ChangJingAdapter extends DefaultAdapter<EntityYingLou2> {
	public ChangJingAdapter(List<EntityYingLou2> datas, Context context) {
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
			// The item is read from datas by position; the data argument is not used.
			EntityYingLou2 item=datas.get(position);
			// An empty txt hides the text view, and an empty url hides the image, so no request is
			// made for "/aiyx/" alone; a recycled row shows them again for an item that has them.
			if(item.getTxt().equals("")){
				txt.setVisibility(View.GONE);
			}else{
				txt.setVisibility(View.VISIBLE);
				txt.setText(item.getTxt());
			}
			if(item.getUrl().equals("")){
				img.setVisibility(View.GONE);
			}else{
				img.setVisibility(View.VISIBLE);
				// Loads "/aiyx/" + url, e.g. "p.png" becomes "/aiyx/p.png", with the same drawable
				// passed for both fallback arguments.
				BitmapHelp1.displayOnImageView(ChangJingAdapter.this.context, img, "/aiyx/"+item.getUrl(), R.drawable.friends_sends_pictures_no,R.drawable.friends_sends_pictures_no);
			}
		}

		@Override
		protected View initView() {
			view=MyViewUtils.inflate(R.layout.item_lv_changjingxinshang);
			txt=(TextView) view.findViewById(R.id.item_changjingtv);
			img=(ImageView) view.findViewById(R.id.item_changjingimg);
			return view;
		}
		
	}
}
