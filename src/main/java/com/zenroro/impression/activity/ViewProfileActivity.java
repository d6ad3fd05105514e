/*
 * Shows the profile layout, and its only handled action is the back button, which finishes the
 * activity.
 */
package com.zenroro.impression.activity;

import android.os.Bundle;
import android.view.View;

import com.selvenor.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenroro.impression.R;

/**
 * 查看个人信息
 *
 */
public class ViewProfileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_view_profile);
		// Binds the @OnClick method below to the back button; without this call the button does
		// nothing.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.view_profile_ib_back)
		public void onClick(View v){
		switch (v.getId()) {
			case R.id.view_profile_ib_back:
				finish();
				break;

			default:
				break;
		}
	}
}
