/*
 * Studio show list in which each row has an image and an intro block. xUtils ViewUtils.inject
 * fills the holder fields from their ViewInject ids. Only the row at position 0 shows the intro,
 * and every row loads the same fixed remote image through BitmapHelper.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.BitmapHelper;
import com.selvenor.utils.MyViewUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.StudioShow;

import java.util.List;

/**
 * 
 * 描述：工作室秀场适配器
 */
public class StudioShowAdapter extends DefaultAdapter<StudioShow> {
	public StudioShowAdapter(List<StudioShow> datas) {
		super(datas);
	}

	public StudioShowAdapter(List<StudioShow> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected BaseHolder<StudioShow> getHolder() {

		return new StudioShowHolder();
	}

	private class StudioShowHolder extends BaseHolder<StudioShow> {
		@ViewInject(R.id.item_studio_show_iv)
		private ImageView iv;
		@ViewInject(R.id.item_studio_show_ll_intro)
		private LinearLayout ll_intro;

		@Override
		protected View initView() {
			View view = MyViewUtils.inflate(R.layout.item_studio_show);
			// Injection must run before refreshView, because iv and ll_intro stay null until it
			// fills them from view.
			ViewUtils.inject(this, view);
			return view;
		}

		@Override
		protected void refreshView(StudioShow data, int position) {
			// Visibility is set in both branches because holders are reused: a holder bound first
			// at position 0 and later at 3 must hide the intro again.
			if (position == 0) {
				ll_intro.setVisibility(View.VISIBLE);
			} else {
				ll_intro.setVisibility(View.GONE);
			}
			BitmapHelper.getBitmapUtils().display(
					iv,
					"http://c.hiphotos.baidu.com/image/h%3D800%3Bcrop%3D0%2C0%2C1280%2C800/sign=35fce30599504fc2bd5fbd05d5e68463/caef76094b36acaf340ff9f17ed98d1000e99ccb.jpg");
		}
	}
}
