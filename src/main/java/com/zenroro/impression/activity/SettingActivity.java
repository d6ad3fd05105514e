/*
 * Shows two rows: set_tv_gaishouji opens WansanPersonalMessage and set_gaimima opens
 * SafetyCenterActivity. init makes this activity the listener for both rows, so each row click
 * starts its screen in onClick and is then passed on to the base class.
 */
package com.zenroro.impression.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvenor.base.BaseTitleActivity;
import com.zenroro.impression.R;

/**
 * 设置页面
 */
public class SettingActivity extends BaseTitleActivity {

    private TextView gaishouji;
    private TextView gaimima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_setting);
        tv_title.setText("设置");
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
        // Ids other than the two rows match no case and fall through to super.onClick unchanged.
        switch (v.getId()) {
            case R.id.set_tv_gaishouji:
                Intent intent = new Intent(this, WansanPersonalMessage.class);
                startActivity(intent);
                break;

            case R.id.set_gaimima:
                Intent intent1 = new Intent(this, SafetyCenterActivity.class);
                startActivity(intent1);

                break;
        }

        super.onClick(v);
    }

}
