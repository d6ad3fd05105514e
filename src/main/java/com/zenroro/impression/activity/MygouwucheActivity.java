/*
 * Shows the user's shopping cart. On creation it binds the views, then sends a GET request with
 * the stored token and fills the list from the returned entries. init must run before http,
 * because the request reads the token set in init and the callback writes into lvfu. The submit
 * button opens the order page.
 */
package com.zenroro.impression.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.zenroro.impression.adapter.MygouwucheAdapter;
import com.zenroro.impression.modle.EntityShoppingCart;
import com.zenroro.impression.order.PostOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车的页面
 */
public class MygouwucheActivity extends BaseTitleActivity {
	private TextView price, submit;
	private CheckBox cb_selectAll;
	private ListView lvfu;
	private RadioButton rb;
/**
 * Read once in init and sent by http as the "token" query parameter, so init has to run first.
 */
private String token;
	/**
	 * Recreated empty on each http call, then filled by the success callback and handed to a new
	 * adapter.
	 */
	private List<EntityShoppingCart> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_mygouwuche);
		tv_title.setText("我的购物车");
		rl_back.setVisibility(View.VISIBLE);
		init();
		// Runs after init because the request needs token and the callback sets the adapter on
		// lvfu.
		http();

	}

	private void init() {
		submit = (TextView) findViewById(R.id.mygouwuche_ok);
		price = (TextView) findViewById(R.id.total_price);
		cb_selectAll = (CheckBox) findViewById(R.id.cb_selectAll);
		lvfu = (ListView) findViewById(R.id.mygouwuche_lv_fu);
		submit.setOnClickListener(this);
		token = MyApplication.getToken();
		
	}
	private void http() {
		list = new ArrayList<EntityShoppingCart>();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=cartmy"), params, new HttpRequestAdapter<GsonObjModel<List<EntityShoppingCart>>>() {
			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<List<EntityShoppingCart>> result) {
				// Copies each returned entry into list in order. An empty result leaves the list
				// empty, so the adapter shows no rows.
				for (int i = 0; i < result.resultCode.size(); i++) {
					list.add(result.resultCode.get(i));
				}
				MygouwucheAdapter adapter = new MygouwucheAdapter(list, MygouwucheActivity.this);
				lvfu.setAdapter(adapter);
				// The base handler runs only after the list has been bound.
				super.onHttpCodeIsSuccess(result);
			}

			@Override
			public void onHttpCodeIsError(BaseModel result) {
				// On an error reply the user sees the server's message, and no adapter is set.
				ToastUtil.show(result.message);
				super.onHttpCodeIsError(result);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mygouwuche_ok:// 提交商品页面
			Intent intent = new Intent(this, PostOrderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Every click is passed on to the base handler after the switch, including ids this class
		// does not handle.
		super.onClick(v);
	}
}
