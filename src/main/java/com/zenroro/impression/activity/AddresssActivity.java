/*
 * Address list screen. onCreate reads the stored token, starts an asynchronous GET for the user's
 * addresses, and sets up a swipe-menu list whose single menu item deletes an entry. The request
 * callback stores the returned list in the list field and builds the adapter from it; the
 * swipe-delete and row-click handlers index into that same list by position. Tapping a row opens
 * UpdateAddress with that row's fields, and the title's right icon opens the add screen; both
 * start the next activity and finish this one.
 */
package com.zenroro.impression.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.AddresssAdapter;
import com.zenroro.impression.modle.AppInfo;
import com.zenroro.impression.widget.SwipeMenu;
import com.zenroro.impression.widget.SwipeMenuCreator;
import com.zenroro.impression.widget.SwipeMenuItem;
import com.zenroro.impression.widget.SwipeMenuListView;

import java.util.List;

public class AddresssActivity extends BaseTitleActivity {
	/**
	 * STATE is the request code that onActivityResult matches.
	 */
	public static final int STATE=2;
	private AddresssAdapter addresssAdapter;
	private SwipeMenuListView mListView;
	private View views;
	private Context mContext = this;
	private List<AppInfo> list;
	private String token;
	private Boolean tagg = true;
	private TextView tvName, tvPhone, tvAddress;
	private String name,phone,address,psq;
	private String namee,tel,address2;
	private String idd;
	private String name2,phone2,address22,psq2;
	private AppInfo appInfo;	
	private View mView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ptr_listview);
		tv_title.setText("地址管理");
		iv_right.setVisibility(View.VISIBLE);
		token=MyApplication.userInfo.token;
		// Rows appear only after the request succeeds with a non-null list, so the handlers below
		// that call list.get(position) run only once list has been set.
		requestData(token);
		mListView = (SwipeMenuListView) findViewById(R.id.listView);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						AddresssActivity.this);
				// Each row gets one delete item, 90 dp wide, which dp2px converts to pixels for
				// the current screen density.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				AppInfo appInfo = list.get(position);
				String addressId = appInfo.getId();
				// The row is removed locally and the adapter refreshed at once, without waiting
				// for the delete request, whose reply only produces a toast. The id is read before
				// the removal, because after it position points to the next entry.
				list.remove(position);
				deleteData(token,addressId);
				addresssAdapter.notifyDataSetChanged();
			}
		});
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {	
			}
			@Override
			public void onSwipeEnd(int position) {
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's fields are copied into member fields and then into the intent
				// extras name, phone, address, id and psq that UpdateAddress receives.
				mView = view;
				 appInfo = list.get(position);
				 address2 = appInfo.getAddress();
				 idd = appInfo.getId();
				 namee = appInfo.getName();
				 psq=appInfo.getPsq();
				 tel = appInfo.getTel();		
				Intent intentu = new Intent(AddresssActivity.this, UpdateAddress.class);
				intentu.putExtra("name", namee);
				intentu.putExtra("phone", tel);
				intentu.putExtra("address", address2);
				intentu.putExtra("id", idd);
				intentu.putExtra("psq", psq);
				startActivity(intentu);	
				finish();
			}
		});	
	}

	//请求地址列表
	private void requestData(String token) {		
		 RequestParams params = new RequestParams();
		 params.addQueryStringParameter("token", token);
		 HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=addmy"), params, 
				 new HttpRequestAdapter<GsonObjModel<List<AppInfo>>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<List<AppInfo>> result) {
						// Only code "10000" is handled; a success with a null list shows the
						// add-address prompt instead of building an adapter.
						if ("10000".equals(result.code)) {
							list = result.resultCode;
							if (list!= null) {
								// The adapter is given the same list object, so removals made in
								// onMenuItemClick show after notifyDataSetChanged.
								addresssAdapter = new AddresssAdapter(AddresssActivity.this, list, token, tagg);
								mListView.setAdapter(addresssAdapter);
							}else {
								Toast.makeText(getApplicationContext(),"请添加地址", Toast.LENGTH_SHORT).show();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
					}
				});	
	}
	
	//删除地址
	private void deleteData(String token, String id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("id", id);
		
		HttpRequestFactory
				.sendGetRequest(
						MyUrlUtils
								.getFullURL("/aiyx/service/index.php?controller=user&action=addressdel"),
						params,
						new HttpRequestAdapter<GsonObjModel<String>>() {

							@Override
							public void onHttpCodeIsSuccess(
									GsonObjModel<String> result) {
								// Both branches show the server's message, so success and error
								// look the same to the user.
								if ("10000"
										.equals(result.code)) {
									Toast.makeText(getApplicationContext(),result.message, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),result.message, Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
								.show();
							}
						});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_iv_right) {
			Intent intent = new Intent();
			// The add screen is started by class-name string, so the name must match a declared
			// activity or startActivity throws ActivityNotFoundException.
			intent.setClassName(this, "com.zenroro.impression.address.AddAddressActivity");
			startActivity(intent);	
			finish();
		}
		super.onClick(v);	
	}


	private int dp2px(int dp) {
		// applyDimension scales by the display density; with a density of 2.0, dp2px(90) gives 180
		// before the int cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Extras are read only for request code STATE with RESULT_OK, and are kept in fields.
		if (requestCode == STATE) {
			if (resultCode == RESULT_OK) {
				name2=data.getStringExtra("name");
				phone2=data.getStringExtra("phone");
				psq2=data.getStringExtra("psq");
				address22=data.getStringExtra("address");
			}
			
		}
		
	}
}
