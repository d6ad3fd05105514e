/*
 * Screen that shows one block of text fetched from the server. onCreate sets up the title bar and
 * finds the text view, then http sends a GET request. The success callback writes the returned
 * entity's text into that view.
 */
package com.zenroro.impression.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityAboutUs;

public class AboutUsActivity extends BaseTitleActivity {
	private TextView jieshao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_aboutus);
		tv_title.setText("关于我们");
		rl_back.setVisibility(View.VISIBLE);
		// jieshao must be found before http() runs, because the asynchronous success callback
		// writes into it.
		jieshao = (TextView) findViewById(R.id.tv_aboutus);
		http();
	}

	private void http() {
		RequestParams params = new RequestParams();
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=me"),
				params, new HttpRequestAdapter<GsonObjModel<EntityAboutUs>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<EntityAboutUs> result) {
						// The payload object sits in the resultCode field of the Gson wrapper, and
						// its getText value becomes the shown text.
						jieshao.setText(result.resultCode.getText());
						super.onHttpCodeIsSuccess(result);
					}

					@Override
					public void onHttpCodeIsTokenError(BaseModel result) {
						super.onHttpCodeIsTokenError(result);
					}

				});
	}

}
