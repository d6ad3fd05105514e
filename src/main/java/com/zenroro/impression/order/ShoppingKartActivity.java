/*
 * Shows the signed-in user's cart grouped by shop. It requests the cart from the server and builds
 * a ShopAdapter over the returned shops. The adapter is handed the total-price view and the
 * select-all box so it can keep them updated. A click on select-all forwards the box's new state
 * to the adapter. The submit button opens the order screen only when at least one product is
 * selected.
 */
package com.zenroro.impression.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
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
import com.zenroro.impression.modle.EntityShoppingCart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//购物车的界面，
public class ShoppingKartActivity extends BaseTitleActivity{
	private TextView submit;
	private TextView totalPrice;
	private ListView lv_shop;	//是展示商家的
	private CheckBox cb_selectAll;	//全选
	/**
	 * Empty until the request succeeds, then replaced by the server's list.
	 */
	private List<EntityShoppingCart> listShop;
	private ShopAdapter shopAdapter;	//商家的适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygouwuche);
		tv_title.setText("我的购物车");
		
		initView();
		getData();
	}

	private void initView() {
		submit = (TextView) findViewById(R.id.mygouwuche_ok);
		totalPrice = (TextView) findViewById(R.id.total_price);
		cb_selectAll = (CheckBox) findViewById(R.id.cb_selectAll);
		lv_shop = (ListView) findViewById(R.id.mygouwuche_lv_fu);

		// The activity itself handles both clicks through onClick below.
		cb_selectAll.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	
	//获取数据
	private void getData() {
		//获取商家列表
        listShop = new ArrayList<EntityShoppingCart>();
		RequestParams params = new RequestParams();
		// The token goes in the POST body.
		params.addBodyParameter("token", MyApplication.userInfo.token);
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=cartmy"), params, new HttpRequestAdapter<GsonObjModel<List<EntityShoppingCart>>>() {

			@Override
			public void onHttpCodeIsSuccess(
					GsonObjModel<List<EntityShoppingCart>> result) {
				// On any code other than "10000" nothing is bound and no message is shown, so the
				// list stays empty.
				if ("10000".equals(result.code)) {
                    listShop = result.resultCode;
					//适配器建立，，也就是全选功能的实现
					shopAdapter = new ShopAdapter(ShoppingKartActivity.this,
							listShop, R.layout.item_mygouwuchefu,totalPrice,cb_selectAll);
					lv_shop.setAdapter(shopAdapter);
				}
				super.onHttpCodeIsSuccess(result);
			}
			
			@Override
			public void onHttpCodeIsError(BaseModel result) {
				ToastUtil.show(ShoppingKartActivity.this, result.message);
				super.onHttpCodeIsError(result);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(R.id.mygouwuche_ok == v.getId()){
			boolean isChecked = hasChecked();
			if(!isChecked){
				ToastUtil.show(this, "至少选择一个商品");
			}else{
				Intent intent = new Intent(ShoppingKartActivity.this, PostOrderActivity.class);
				// The whole shop list is sent, unchecked products included, and each product still
				// carries its isChecked flag.
				intent.putExtra("shops", (Serializable)listShop);
				startActivity(intent);
			}
		}else if(R.id.cb_selectAll == v.getId()){
			//数据未加载时没有适配器
			if(shopAdapter != null){
				// By the time onClick runs the box has already toggled, so isChecked is the state
				// the user just chose.
				shopAdapter.setSelect(cb_selectAll.isChecked());
			}
		}
	}
	
	/**
	 * Returns false before the data arrives, since there is no adapter yet, and also when no
	 * product is checked.
	 */
	private boolean hasChecked(){
		if(shopAdapter == null){
			return false;
		}
		int num = shopAdapter.getCheckedCount();
		if(num == 0){
			return false;
		}else{
			return true;
		}
	}

}
