/*
 * Sends a friend request: the target's hxid comes from the intent, and the send button posts it
 * with the user's token and the typed reason. On success the server's message is toasted and the
 * screen closes. On a no-token error the message is toasted and the screen stays open for another
 * try.
 */
package com.zenroro.impression.im;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.selvenor.UrlConfig;
import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.zenroro.impression.R;

/**
 * 发送好友请求：对方环信id由"hxid"传入，填写验证理由后提交给服务器
 */
public class AddFriendRequestActivity extends BaseTitleActivity {
	private String hxid;
	private EditText et_reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_request);
		tv_title.setText("添加好友");
		hxid = getIntent().getStringExtra("hxid");
		et_reason = (EditText) findViewById(R.id.et_add_friend_reason);
		findViewById(R.id.btn_add_friend_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_friend_send) {
			send(v);
		}
		super.onClick(v);
	}

	/**
	 * The reason is sent exactly as typed, an empty string included. The clicked button is handed
	 * to sendPostRequest along with the URL and fields.
	 */
	private void send(View button) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.getToken());
		params.addBodyParameter("hxid", hxid);
		params.addBodyParameter("reason", et_reason.getText().toString());
		HttpRequestFactory.sendPostRequest(button, MyUrlUtils.getFullURL(UrlConfig.HX_ADDFRIEND), params,
				new HttpRequestAdapter<GsonObjModel<String>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
						ToastUtil.show(AddFriendRequestActivity.this, result.message);
						finish();
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						ToastUtil.show(AddFriendRequestActivity.this, result.message);
					}
				});
	}
}
