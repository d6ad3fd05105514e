/*
 * Collects the text of a reply to a comment and posts it to the reply endpoint. The submit button
 * rejects empty input. Otherwise it reads the d_id, pid and mid extras from the launching Intent
 * and passes them to reply, which posts them along with the user's token. When the response code
 * is "10000", the screen sets REPLY_SUCCESS as its result and finishes, so the caller can reload
 * its comments.
 */
package com.zenroro.impression.shaishai;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;

public class ReplyActivity extends BaseTitleActivity {

	public static final int REPLY = 0x1f;
	/**
	 * Result set after a successful post. ShaiShaiDetailActivity checks for its own REPLY_SUCCESS
	 * constant, which has the same value, so the two must stay equal.
	 */
	public static final int REPLY_SUCCESS = 0x0d;

	private EditText edt_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaishai_reply);

		tv_title.setText("回复评论");

		edt_comment = (EditText) findViewById(R.id.edt_text);
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means input made only of spaces counts as empty and is rejected.
				String text = edt_comment.getText().toString().trim();

				if ("".equals(text)) {
					ToastUtil.show(ReplyActivity.this, "回复内容不能为空");
				} else {
					reply(getIntent().getStringExtra("d_id"), getIntent()
							.getStringExtra("pid"), getIntent().getStringExtra(
							"mid"), text);
				}
			}
		});

	}

	protected void reply(String d_id, String pid, String mid, String text) {

		RequestParams params = new RequestParams();
		// The token is read straight from MyApplication.userInfo, and this screen does no login
		// check of its own.
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("d_id", d_id);
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("mid", mid);
		params.addBodyParameter("text", text);

		HttpRequestFactory.sendPostRequest(MyUrlUtils
				.getFullURL("/aiyx/service/index.php?controller=reply"), params,
				new HttpRequestAdapter<GsonObjModel<String>>() {

					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
						// Any other code leaves the screen open and shows no message.
						if ("10000".equals(result.code)) {
							ToastUtil.show(ReplyActivity.this, "回复成功");
							setResult(REPLY_SUCCESS);
							finish();
						}
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						ToastUtil.show(ReplyActivity.this, result.message);
					}
				});

	}

}
