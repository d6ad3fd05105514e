/*
 * Lets a logged-in user enter a new shipping address and sends it to the server: a name, a phone
 * number, a region picked from a popup and a street address. onClick sends taps on the region
 * label to showAddressPopup, sends the submit button through a login check and an empty-field
 * check into reponseDate, and sends the title-bar back area to the address list. reponseDate
 * issues a GET request. On a success reply that carries a resultCode, it opens the address list
 * and closes this screen, and the system back key does the same navigation.
 */
package com.zenroro.impression.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.address.areachoose.view.AddressPopupWindow;

/**
 * - 添加新地址
 *
 */
public class AddAddressActivity extends BaseTitleActivity{

	private Button btSubmit;
	private EditText etName,etMobile,etAddress;
	private TextView mTv_choose_address;
	private String token;
	private String name;
	private String mobile;
	private String address;
	/**
	 * Taken from the server reply, and a non-null value is what counts as a saved address.
	 */
	private String resultCode;
	private String chooseAdd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_add_address);
		tv_title.setText("添加新地址");
		initView();
		// The token is read only here, so submit always uses the token held when the screen was
		// created.
		token = MyApplication.getToken();
	
	}

	private void initView() {
		etName = (EditText) findViewById(R.id.et_name);
		etMobile = (EditText) findViewById(R.id.et_mobile);
		etAddress = (EditText) findViewById(R.id.et_address);
		mTv_choose_address = (TextView) findViewById(R.id.tv_choose_address);
		btSubmit = (Button) findViewById(R.id.bt_submit);
		
		mTv_choose_address.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_choose_address) {
			showAddressPopup();
		} else if (id == R.id.bt_submit) {
			// Without a token no request is sent, and the user only sees a login prompt.
			if (token==null) {
				ToastUtil.show("请先登录哦");
			} else {
				name = etName.getText().toString();
				mobile = etMobile.getText().toString();
				address = etAddress.getText().toString();
				chooseAdd = mTv_choose_address.getText().toString();
				// All four values must be non-empty, though whitespace-only input passes this
				// check. The region value is the current text of the popup label.
				if (!name.equals("")&&!mobile.equals("")&&!address.equals("")&&!chooseAdd.equals("")) {
					reponseDate(token,name,mobile,chooseAdd,address);
				}else {
					Toast.makeText(getApplicationContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (id == R.id.left_layout) {
			Intent intent2 = new Intent();
			// The list screen is started by a class-name string, so renaming that activity is not
			// caught at compile time.
			intent2.setClassName(getApplicationContext(), "com.zenroro.impression.activity.AddresssActivity");
			startActivity(intent2);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, then the list screen is started explicitly and this one
		// is finished.
		super.onBackPressed();
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), "com.zenroro.impression.activity.AddresssActivity");
		startActivity(intent);
		finish();
	}

	/**
	 * Sends the fields as query-string parameters to the addadd action, with the phone under tel
	 * and the picked region under psq.
	 */
	protected void reponseDate(String token,String name,String mobile,String chooseAdd,String address) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",token);
		params.addQueryStringParameter("name",name);
		params.addQueryStringParameter("tel",mobile);
		params.addQueryStringParameter("psq",chooseAdd);
		params.addQueryStringParameter("address",address);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=addadd"),
				params, new HttpRequestAdapter<GsonObjModel<String>>(){

					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
						// A reply with any code other than 10000 is dropped without any message.
						if ("10000".equals(result.code)) {
							AddAddressActivity.this.resultCode = result.resultCode;
							if (AddAddressActivity.this.resultCode!=null) {
								Intent intent = new Intent();
								intent.setClassName(getApplicationContext(), "com.zenroro.impression.activity.AddresssActivity");
								startActivity(intent);
								// The toast uses the application context, so it can still show
								// after finish.
								finish();
								Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// Network or HTTP failures show the message string passed in with the
						// failure.
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}});
	}
	
	
	/**
	 * 显示选择地址的对话框
	 */
	private void showAddressPopup() {
		// The popup gets the region label, and submit later reads the chosen region back from that
		// label's text.
		AddressPopupWindow popupwindow = new AddressPopupWindow(AddAddressActivity.this, mTv_choose_address);
		// The popup is anchored to the ll_myaddress view and shown at the bottom centre with no
		// offset.
		popupwindow.showAtLocation(findViewById(R.id.ll_myaddress), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

}
