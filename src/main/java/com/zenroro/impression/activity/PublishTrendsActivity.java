/*
 * Shows the activity_publish_trends layout with a title and a visible right-hand title text
 * labelled "发表". ViewUtils.inject runs after the layout is set, so it can find its views.
 */
package com.zenroro.impression.activity;

import android.os.Bundle;
import android.view.View;

import com.selvenor.base.BaseTitleActivity;
import com.lidroid.xutils.ViewUtils;
import com.zenroro.impression.R;

/**
 * 发表动态
 *
 */
public class PublishTrendsActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_publish_trends);
        ViewUtils.inject(this);
        tv_title.setText("发表动态");

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发表");
    }

}
