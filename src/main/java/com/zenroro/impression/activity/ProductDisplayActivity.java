/*
 * Shows a grid of goods for one area name and recommendation type, loaded with a GET request.
 * Tapping an item opens the goods detail page with that item's id. onCreate builds a loading page
 * whose createSuccessView inflates the grid, calls show(), and then sets the item listener. The
 * success callback replaces datas with the server list only when code is "10000", and onItemClick
 * reads that same list by position.
 */
package com.zenroro.impression.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.model.RequestConfig;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.utils.ToastUtil;
import com.selvenor.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.ProductDisplayAdapter;
import com.zenroro.impression.home.GoodsDetailsActivity;
import com.zenroro.impression.modle.EntityGoods;
import com.zenroro.impression.shaishai.ReplyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品展示
 */
public class ProductDisplayActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Numeric forms of the typejp values. The request itself sends typejp as a string.
	 */
	public static final int EXTRA_MODLE_HIGH_QUALITY = 1; // 精品推荐
	public static final int EXTRA_MODLE_SPECIAL_OFFER = 2; // 特价推荐

	private ProductDisplayAdapter adapter;
	private List<EntityGoods> datas;
	private PullToRefreshGridView refr_gv;
	/**
	 * Sent as the "quname" parameter in both the GET and POST requests.
	 */
	private String quname = "中山门街道";// 小区的名称
	private String typejp = "1";// 1精品推荐，2特价推荐

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadingPage<List<EntityGoods>> loadingPage = initLoadingPage();
		super.setContentView(loadingPage);
		tv_title.setText("产品展示");

		// refr_gv is assigned only in createSuccessView, so this call has to create it before the
		// next line sets its listener.
		loadingPage.show();

		refr_gv.setOnItemClickListener(this);
		http();

	}

	private void http() {
		// Starts empty and is replaced wholesale on a successful reply.
		datas = new ArrayList<EntityGoods>();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("quname", quname);
		params.addQueryStringParameter("typejp", typejp);

		HttpRequestFactory.sendGetRequest(MyUrlUtils
				.getFullURL("/aiyx/service/index.php?controller=jingpinlist"),
				params, new HttpRequestAdapter<GsonObjModel<List<EntityGoods>>>() {
					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<List<EntityGoods>> result) {
						
						// Any other code keeps the empty list and sets no adapter, so the grid
						// stays blank.
						if ("10000".equals(result.code)) {
							datas = result.resultCode;
							adapter = new ProductDisplayAdapter(datas,
									ProductDisplayActivity.this);
							refr_gv.setAdapter(adapter);
						}
						super.onHttpCodeIsSuccess(result);
					}

					@Override
					public void onHttpCodeIsError(BaseModel result) {

						// Errors go only to the base handler; no message is shown here.
						super.onHttpCodeIsError(result);
					}
				});
	}

	private LoadingPage<List<EntityGoods>> initLoadingPage() {
		return new LoadingPage<List<EntityGoods>>(this) {
			@Override
			public View createSuccessView() {
				refr_gv = (PullToRefreshGridView) MyViewUtils
						.inflate(R.layout.activity_product_display);
				return refr_gv;
			}

			@Override
			protected RequestConfig setRequestConfig() {
				// No request config; loading is done by http instead.
				return null;
			}

			@Override
			public void refreshSuccessView(List<EntityGoods> result) {

			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, GoodsDetailsActivity.class);
		// position is used directly as an index into datas, the list the adapter was built from.
		intent.putExtra("id", datas.get(position).getId());
		startActivity(intent);

	}

	protected void https() {
		RequestParams params = new RequestParams();
		// Same fields as http, but sent as POST body parameters instead of query parameters.
		params.addBodyParameter("quname", quname);
		params.addBodyParameter("typejp", typejp);

		HttpRequestFactory.sendPostRequest(MyUrlUtils
				.getFullURL("/aiyx/service/index.php?controller=jingpinlist"),
				params, new HttpRequestAdapter<GsonObjModel<ReplyInfo>>() {
					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<ReplyInfo> result) {
						ToastUtil.show(result.message);
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						ToastUtil.show(result.message);
					}
				});
	}

}
