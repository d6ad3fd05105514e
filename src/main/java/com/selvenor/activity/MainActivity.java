/*
 * Uses a LoadingPage as the whole content view. It supplies a plain TextView as the success view
 * and builds a POST request whose body parameters are all empty strings, and the success refresh
 * does nothing. show() is called before the page is attached with setContentView.
 */
package com.selvenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvenor.model.GsonObjModel;
import com.selvenor.model.Products;
import com.selvenor.model.RequestConfig;
import com.selvenor.model.RequestConfigFactory;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.view.LoadingPage;
import com.lidroid.xutils.http.RequestParams;

public class MainActivity extends Activity {

	private LoadingPage<GsonObjModel<Products>> loadingPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingPage = new LoadingPage<GsonObjModel<Products>>(this) {

			@Override
			public View createSuccessView() {
				TextView textview = new TextView(MainActivity.this);
				return textview;
			}

			@Override
			protected RequestConfig setRequestConfig() {
				// Every body field is sent with an empty value. RequestConfigFactory pairs these
				// params with the full URL that MyUrlUtils builds from the given path.
				RequestParams params = new RequestParams();
				params.addBodyParameter("token", "");
				params.addBodyParameter("keyword", "");
				params.addBodyParameter("categoryId", "");
				params.addBodyParameter("price_one", "");
				params.addBodyParameter("price_two", "");
				params.addBodyParameter("pageSize", "");
				params.addBodyParameter("brand_id", "");
				return RequestConfigFactory.getRequestConfig(MyUrlUtils.getFullURL("/service/index.php?controller=productsaaaa"), params);
			}

			@Override
			public void refreshSuccessView(GsonObjModel<Products> result) {
            	
            }
		};
		loadingPage.show();
		setContentView(loadingPage);
	}


	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	

}
