/*
 * Builds the login tab. It inflates the form and prefills the fields from saved preferences; the
 * login button validates input and then posts the phone and password. Validation stops at the
 * first failure with a toast, in this order: empty phone, empty password, phone format, length
 * under 6, password format. A successful response sets MyApplication.userInfo, saves the phone and
 * the returned token, removes any stored password, then opens the main screen by action and
 * finishes the host with RESULT_OK.
 */
package com.zenroro.impression.login.pager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvenor.UserInfo;
import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.pager.BasePager;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.utils.StringUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.login.Config;
import com.zenroro.impression.login.R;
import com.zenroro.impression.login.activity.AlterPwdActivity;

public class LoginPager extends BasePager implements View.OnClickListener {

	private Button btn_login;
	private TextView tv_forget;
	private EditText et_login_phoneNumber;
	private EditText et_login_password;
	
	/**
	 * Opened in initView and used later in the login success callback, so initView must run before
	 * a login can complete.
	 */
	private SharedPreferences mSharePreferences;

	public LoginPager(BaseActivity context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = MyViewUtils.inflate(R.layout.fragment_login);
		
		btn_login=(Button) view.findViewById(R.id.btn_login);
		
		tv_forget = (TextView) view.findViewById(R.id.tv_forget);
		
		tv_forget.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		
		 et_login_phoneNumber = (EditText) view.findViewById(R.id.et_login_phoneNumber);
		 et_login_password = (EditText) view.findViewById(R.id.et_login_password);
		
		//初始化sharedPrefence,取到上一次登陆的用户名和密码
		mSharePreferences=context.getSharedPreferences(
				"ZJTD_aiyinxiang_App", Context.MODE_PRIVATE);
		et_login_phoneNumber.setText(mSharePreferences.getString("UserName", ""));
		// The login callback removes UserPwd, so once any login has succeeded this field comes up
		// empty.
		et_login_password.setText(mSharePreferences.getString("UserPwd", ""));
		return view;
	}

	@Override
	public void refreshView() {
		
	}


	@Override
	public void onClick(View v) {
		//跳转到找回密码界面
		if (v.getId() == R.id.tv_forget) {
			// There is no return after this branch, but the ids differ, so at most one branch runs
			// per click.
			context.startActivity(AlterPwdActivity.class);
		}
		//登陆
		if (v.getId() == R.id.btn_login) {
			// Not trimmed, so surrounding spaces count toward the length and format checks.
			final String phoneNumber=et_login_phoneNumber.getText().toString();
			final String password=et_login_password.getText().toString();
			//检查用户输入
			if(TextUtils.isEmpty(phoneNumber)){
				ToastUtil.show("请输入手机号");
				return;
			}
			if(TextUtils.isEmpty(password)){
				ToastUtil.show("请输入密码");
				return;
			}
			if(!StringUtils.CheckIsPhone(phoneNumber)){
				ToastUtil.show("输入的手机号格式不对");
				return;
			}
			// Example: a 5-character password stops here before CheckIsPwd is consulted.
			if(password.length()<6){
				ToastUtil.show("密码至少为6位");
				return;
			}
			if(!StringUtils.CheckIsPwd(password)){
				ToastUtil.show("密码格式不对");
				return;
			}
			RequestParams param=new RequestParams();
			param.addBodyParameter("mobile", phoneNumber);
			param.addBodyParameter("passwd", password);
			//请求登陆接口
			HttpRequestFactory.sendPostRequest(v, MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=login"), param, 
					new HttpRequestAdapter<GsonObjModel<UserInfo>>(){

						@Override
						public void onHttpCodeIsSuccess(
								GsonObjModel<UserInfo> Model) {
							MyApplication.userInfo=Model.resultCode;
							//把手机号和登录返回的token保存到sharedPreference，密码不保存
							SharedPreferences.Editor mEditor = mSharePreferences.edit();
							mEditor.putString("UserName", phoneNumber);
							mEditor.putString("UserToken", Model.resultCode.token);
							mEditor.remove("UserPwd");
							// commit writes synchronously, so the token is stored before the
							// hosting activity finishes.
							mEditor.commit();
							//成功则跳转到主页面
							Intent intent= new Intent(Config.LOGIN_SUCCESS_START_ACTION);
							  context.startActivity(intent);
							  // RESULT_OK is set on the hosting activity just before it finishes.
							  context.setResult(context.RESULT_OK);
							  context.finish();
						}
						@Override
						public void onHttpCodeNoTokenError(BaseModel Model) {
							ToastUtil.show(Model.message);
						}

						@Override
						public void onHttpCodeIsError(BaseModel Model) {
							ToastUtil.show(Model.message);
							super.onHttpCodeIsError(Model);
						}
			});
		}
	}
}
