/*
 * Loads the signed-in user's favourites with a GET request and keeps them in datas, which the
 * adapter displays. With no token, a toast asks the user to log in and no request is made. A long
 * press makes the adapter show checkboxes and reveals the delete button and the select bar. Delete
 * then sends one removal request per selected item, and each successful reply drops that item from
 * datas and refreshes the list. Select-all marks every item checked, and cancel hides the
 * selection controls again.
 */
package com.zenroro.impression.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.CollectGoodsAdapter;
import com.zenroro.impression.home.GoodsDetailsActivity;
import com.zenroro.impression.modle.EntityGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites list. A long press turns on selection mode and remembers one item id for deletion,
 * along with the checked items, and a tap opens the goods details.
 */
public class CollectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private CollectGoodsAdapter adapter;
	private List<EntityGoods> datas;
	private ImageView back;
	private ImageView delete;
	private String token;
	/**
	 * Set by each long press and never cleared, so after cancel a later delete still includes this
	 * item.
	 */
	private String longPressedId;
	private CheckBox cb;
	private LinearLayout xuan;
  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_collect);
		token = MyApplication.getToken();
		init();
		if (token==null) {
			ToastUtil.show("您未登录，请登录后再操作");
		}else{
			// Runs only with a token; the list listeners below are set either way.
			http();
		}
		
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void http() {
		// An empty list is set before the request, so datas is not null while the reply is pending
		// or when the reply fails the code check.
		datas = new ArrayList<EntityGoods>();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=collmy"), params, 
				new HttpRequestAdapter<GsonObjModel<List<EntityGoods>>>(){

					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<List<EntityGoods>> result) {
						// Only code "10000" replaces the list and builds a new adapter over it.
						if (result.code.equals("10000")) {
							datas = result.resultCode;
							
							adapter = new CollectGoodsAdapter(datas, CollectActivity.this);
							listView.setAdapter(adapter);
						
						}
						
						super.onHttpCodeIsSuccess(result);
					}

					@Override
					public void onHttpCodeIsTokenError(BaseModel result) {
						super.onHttpCodeIsTokenError(result);
					}
			
		});
	}

	private void init() {
		listView = (ListView) findViewById(R.id.collect_lv);
		back = (ImageView) findViewById(R.id.collect_back);
		delete = (ImageView) findViewById(R.id.collect_delete);
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		findViewById(R.id.collet_quanxuan).setOnClickListener(this);
		findViewById(R.id.collet_quxiao).setOnClickListener(this);
		
		xuan = (LinearLayout) findViewById(R.id.collet_xuan);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_back:
			this.finish();
			break;
		case R.id.collect_delete:
			// Each checked item is deleted, and the one from the most recent long press with them.
			for (EntityGoods goods : datas) {
				if (!goods.getIsChecked() && (longPressedId == null || !longPressedId.equals(goods.getId()))) {
					continue;
				}
				// The item is captured by id, not position, because the callback runs after other
				// deletions may have shifted positions in datas.
				final String delId = goods.getId();
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("id", delId);
				params.addQueryStringParameter("token", token);
				HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=colldel"), params, 
						new HttpRequestAdapter<GsonObjModel<String>>(){

							@Override
							public void onHttpCodeIsSuccess(
									GsonObjModel<String> result) {
								if (result.code.equals("10000")) {
									// 移除与已删除收藏同 id 的条目
									for (int i = 0; i < datas.size(); i++) {
										if (delId.equals(datas.get(i).getId())) {
											datas.remove(i);
											// Stops at the first match, so each reply removes only
											// one entry even if ids repeat.
											break;
										}
									}
									adapter.notifyDataSetChanged();
								
								}
							
							
								super.onHttpCodeIsSuccess(result);
							}

							@Override
							public void onHttpCodeIsTokenError(BaseModel result) {
								super.onHttpCodeIsTokenError(result);
							}
				
				});
			}
			break;
		case R.id.collet_quanxuan:
			// This sets the checked flag on every loaded item and shows it.
			for (int i = 0; i < datas.size(); i++) {
				datas.get(i).setIsChecked(true);
				
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.collet_quxiao:
			// Hiding the controls leaves each item's checked flag as it was, so those items are
			// still deleted by a later delete press.
			delete.setVisibility(View.GONE);
			xuan.setVisibility(View.GONE);
			adapter.setIsshowCheckBox(false);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		 // The list has no header views, so position indexes datas directly.
		 longPressedId = datas.get(position).getId();
		 adapter.setIsshowCheckBox(true);
		 adapter.notifyDataSetChanged();
		 delete.setVisibility(View.VISIBLE);
		 xuan.setVisibility(View.VISIBLE);
		// Consumed, so releasing the press does not also open the goods as a tap.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,GoodsDetailsActivity.class);
		// The details screen receives the goods id under the key "id".
		intent.putExtra("id", datas.get(position).getId());
		startActivity(intent)	;
		
	}
}
