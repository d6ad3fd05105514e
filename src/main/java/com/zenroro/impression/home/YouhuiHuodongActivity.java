/*
 * Loads goods from the youhuilist controller into a grid and opens GoodsDetailsActivity for the
 * tapped cell. The datas field and the grid's adapter are both set in the same success callback.
 * As a result, the list the grid shows and the list onItemClick reads are the same one.
 */
package com.zenroro.impression.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.YouhuiHuodongAdapter;
import com.zenroro.impression.modle.EntityGoods;

import java.util.List;

/**
 * 优惠活动
 */
public class YouhuiHuodongActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

	private GridView gv_youhui;
	private List<EntityGoods> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuihuodong);
		tv_title.setText("优惠活动");
		gv_youhui = (GridView) findViewById(R.id.gv_youhui);
		gv_youhui.setOnItemClickListener(this);
		http();
	}

	/**
	 * Sends a GET whose only query field is a fixed quname. The reply's resultCode carries the
	 * goods list. On a no-token reply only the server's message is toasted, and the grid keeps no
	 * adapter and shows nothing.
	 */
	private void http() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("quname", "东华门街道");
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=youhuilist"),
				params, new HttpRequestAdapter<GsonObjModel<List<EntityGoods>>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<List<EntityGoods>> result) {
						datas = result.resultCode;
						gv_youhui.setAdapter(new YouhuiHuodongAdapter(datas, YouhuiHuodongActivity.this));
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						ToastUtil.show(YouhuiHuodongActivity.this, result.message);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has cells only after its adapter was built on datas, so position indexes that
		// same list directly. The goods id travels as the "id" extra.
		Intent intent = new Intent(this, GoodsDetailsActivity.class);
		intent.putExtra("id", datas.get(position).getId());
		startActivity(intent);
	}
}
