/*
 * Shows two rows that lead to other screens: set_tv_gaishouji starts GaishoujihaoActivity and
 * set_gaimima starts GaimimaActivity. init makes this activity the listener for both rows, so all
 * their clicks go through onClick.
 */
package com.zenroro.impression.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvenor.base.BaseTitleActivity;
import com.zenroro.impression.R;

/**
 * 安全中心
 */
public class SafetyCenterActivity extends BaseTitleActivity {

    private TextView gaishouji;
    private TextView gaimima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_center);

        tv_title.setText("安全中心 ");
        init();
    }

    private void init() {
        gaishouji = (TextView) findViewById(R.id.set_tv_gaishouji);
        gaimima = (TextView) findViewById(R.id.set_gaimima);
        gaishouji.setOnClickListener(this);
        gaimima.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The switch runs before super.onClick, so a row click starts its screen and is still
        // passed to the base handler. Clicks with any other id reach only the base handler.
        switch (v.getId()) {
            case R.id.set_tv_gaishouji:
                Intent intent = new Intent(this, GaishoujihaoActivity.class);
                startActivity(intent);
                break;

            case R.id.set_gaimima:
                Intent intent1 = new Intent(this, GaimimaActivity.class);
                startActivity(intent1);
                break;

        }
        super.onClick(v);
    }

}
