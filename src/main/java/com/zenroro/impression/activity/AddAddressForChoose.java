/*
 * Form for adding an address. The user types a name, phone and street address and picks a region
 * through a popup given the mTv_choose_address label. On submit the code checks for a token and
 * for four non-empty fields, then reponseDate sends them as query parameters in a GET request. On
 * a success code with a non-null payload, the activity returns result code 2 to its caller and
 * closes.
 */
package com.zenroro.impression.activity;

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
import com.zenroro.impression.R;
import com.zenroro.impression.address.areachoose.view.AddressPopupWindow;

public class AddAddressForChoose extends BaseTitleActivity{
	private EditText etName, etMobile, etAddress;
	private TextView mTv_choose_address;
	private Button btSubmit;
	private String name;
	private String mobile;
	private String address;
	private String chooseAdd;
	private String token;
	private String resultCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_add_address);
		tv_title.setText("添加新地址");
		initView();
		// The token is read once here, so submit uses the value that existed when the screen
		// opened.
		token= MyApplication.getToken();	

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

		// The base handler runs first for every click, before the switch below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_choose_address:
			showAddressPopup();
			break;
		case R.id.bt_submit:
			if(token==null){
				ToastUtil.show("请先登录哦");
			}else{
				name=etName.getText().toString();
				mobile=etMobile.getText().toString();
				address=etAddress.getText().toString();
				chooseAdd=mTv_choose_address.getText().toString();
				// equals("") rejects only truly empty text; a field holding just spaces passes, so
				// a name of " " is sent as it is.
				if (name.equals("") || mobile.equals("") || address.equals("")
						|| chooseAdd.equals("")) {
					Toast.makeText(getApplicationContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					reponseDate(token,name,mobile,chooseAdd,address);
				}
			}
			break;

		}

	}
	
	protected void reponseDate(String token,String name, String mobile, String chooseAdd,String address) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("name", name);
		params.addQueryStringParameter("tel", mobile);
		params.addQueryStringParameter("psq", chooseAdd);
		params.addQueryStringParameter("address", address);
		HttpRequestFactory
		.sendGetRequest(
				MyUrlUtils
						.getFullURL("/aiyx/service/index.php?controller=user&action=addadd"),
				params,
				new HttpRequestAdapter<GsonObjModel<String>>() {

					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<String> result) {
						// Only a response whose code string is exactly "10000" is handled;
						// responses with any other code are ignored.
						if ("10000".equals(result.code)) {
							resultCode = result.resultCode;
							if (resultCode != null) {
								// setResult(2) is set before finish so that the calling activity
								// receives this code.
								setResult(2);
								finish();
								// The toast uses the application context, so it still shows after
								// finish() has closed this activity.
								Toast.makeText(getApplicationContext(),
										result.message, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										result.message, Toast.LENGTH_SHORT).show();
							}

						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// On a transport failure the library's message text is shown directly.
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
					}
				});
	}

	private void showAddressPopup() {
		// The popup is given the same label view that submit later reads as chooseAdd, and it is
		// shown at the bottom centre over ll_myaddress.
		AddressPopupWindow popupwindow = new AddressPopupWindow(
				AddAddressForChoose.this, mTv_choose_address);
		popupwindow.showAtLocation(findViewById(R.id.ll_myaddress),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
}
