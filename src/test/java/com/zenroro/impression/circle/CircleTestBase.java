package com.zenroro.impression.circle;

import com.lidroid.xutils.http.RequestParams;
import com.selvenor.UserInfo;
import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.zenroro.impression.AppTest;

import java.util.concurrent.Callable;

/** Logs a seeded account in through the backend's login endpoint, as the app's login does. */
public abstract class CircleTestBase extends AppTest {
	protected static void login(String mobile) throws Exception {
		RequestParams p = new RequestParams();
		p.addBodyParameter("mobile", mobile);
		p.addBodyParameter("passwd", "123456");
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=login"), p,
				new HttpRequestAdapter<GsonObjModel<UserInfo>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<UserInfo> result) {
						MyApplication.userInfo = result.resultCode;
					}
				});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return MyApplication.userInfo != null;
			}
		});
	}
}
