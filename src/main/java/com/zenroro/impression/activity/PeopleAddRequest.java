/*
 * Shows a friend-request verification screen with two buttons. Accepting opens the chat page and
 * refusing opens the message page. Both buttons use this activity as their click listener, and
 * every click is also forwarded to the base class.
 */
package com.zenroro.impression.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.base.BaseTitleActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.im.ChatActivity;

/**
 * 好友添加验证页面
 */
public class PeopleAddRequest extends BaseTitleActivity {

	private Button pass, jujue;
	private ImageView touxiang;
	/**
	 * These views and touxiang are only looked up in init. No text or image is set on them in this
	 * class.
	 */
	private TextView name, tv2, tv3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_addpeople_request);
		tv_title.setText("好友添加验证请求");
		init();

	}

	private void init() {
		pass = (Button) findViewById(R.id.addpeople_request_pass);
		jujue = (Button) findViewById(R.id.addpeople_request_refuse);
		touxiang = (ImageView) findViewById(R.id.addpeople_request_touxiang);
		name = (TextView) findViewById(R.id.addpeople_request_name);
		tv2 = (TextView) findViewById(R.id.addpeople_request_tv2);
		tv3 = (TextView) findViewById(R.id.addpeople_request_tv3);
		pass.setOnClickListener(this);
		// Both buttons share onClick, which tells them apart by view id.
		jujue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addpeople_request_pass:// 通过好友验证页面
			Intent intent = new Intent(this, ChatActivity.class);
			startActivity(intent);
			break;
		case R.id.addpeople_request_refuse:// 拒绝好友页面
			Intent intent2 = new Intent(this, MeaaageAddActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
		// Runs after the switch for either button and for any other id.
		super.onClick(v);
	}
}
