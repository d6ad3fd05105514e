/*
 * List adapter for RelatedToMe entries. Each row inflates item_lv_related_to_me, and refreshView
 * binds nothing, so every row looks the same whatever entry it stands for.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.RelatedToMe;

import java.util.List;

public class RelatedToMeAdapter extends DefaultAdapter<RelatedToMe> {

	public RelatedToMeAdapter(List<RelatedToMe> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<RelatedToMe> getHolder() {
		return new RelatedToMeHolder();
	}

	private class RelatedToMeHolder extends BaseHolder<RelatedToMe> {

		@Override
		protected void refreshView(RelatedToMe data, int position) {
			
		}

		@Override
		protected View initView() {
			View view = MyViewUtils.inflate(R.layout.item_lv_related_to_me);
			return view;
		}
	}

}
