/*
 * List of Show entries whose row layout depends on isShowPhotoTrends: item_lv_show when true,
 * item_lv_show_mall_shared when false. Tapping the head image in either layout opens
 * ViewProfileActivity with no extras. refreshView binds no data.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.ViewProfileActivity;
import com.zenroro.impression.modle.Show;

import java.util.List;

public class ShowAdapter extends DefaultAdapter<Show> {

	public ShowAdapter(List<Show> datas, Context context) {
		super(datas, context);
	}

	/**
	 * Read only when a holder inflates its view, so a change affects rows created afterwards, not
	 * views already built and reused.
	 */
	public boolean isShowPhotoTrends = true;

	@Override
	protected BaseHolder<Show> getHolder() {
		return new ShowHolder();
	}

	public boolean isShowPhotoTrends() {
		return isShowPhotoTrends;
	}

	public void setShowPhotoTrends(boolean isShowPhotoTrends) {
		this.isShowPhotoTrends = isShowPhotoTrends;
	}

	private class ShowHolder extends BaseHolder<Show> {
		private View view;

		@Override
		protected void refreshView(Show data, int position) {

		}

		@Override
		protected View initView() {
			if (isShowPhotoTrends) {
				view = MyViewUtils.inflate(R.layout.item_lv_show);
			} else {
				view = MyViewUtils.inflate(R.layout.item_lv_show_mall_shared);
			}
			// Both layouts must contain item_lv_show_iv_head; otherwise findViewById returns null
			// and setting the listener throws.
			view.findViewById(R.id.item_lv_show_iv_head).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ViewProfileActivity.class);
							context.startActivity(intent);
						}
					});
			return view;
		}
	}

}
