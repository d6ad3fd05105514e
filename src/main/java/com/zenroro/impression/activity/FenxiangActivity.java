/*
 * Sets the share screen's layout and title and makes the inherited back control visible; it has no
 * further logic.
 */
package com.zenroro.impression.activity;

import android.os.Bundle;
import android.view.View;

import com.selvenor.base.BaseTitleActivity;
import com.zenroro.impression.R;

/**
 * 分享好友
 */
public class FenxiangActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiang);
        tv_title.setText("分享好友");
        rl_back.setVisibility(View.VISIBLE);
    }
}
