/*
 * Resets a forgotten password in two steps. First the user requests a verification code for a
 * phone number, then submits the phone, the code and the new password. obtainCheckCode posts with
 * type find; on success it disables the code label and starts a shared 60-second CountDownTimer,
 * which re-enables the label when it finishes. submit checks the four fields locally in a fixed
 * order and posts only if all pass; on success it opens LoginActivity and finishes this screen.
 * onDestroy cancels the timer and any pending code request so that neither callback runs against a
 * destroyed activity.
 */
package com.zenroro.impression.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.StringUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.login.R;

public class AlterPwdActivity extends Activity implements View.OnClickListener {
	private EditText et_alter_phoneNumber;
	private EditText et_alter_checkCode;
	private EditText et_alter_password;
	private EditText et_alter_confirm_password;
	private Button btn_alter;
	private CountDownTimer countDownTimer;
	private TextView tv_alter_obtain_checkCode;
	/**
	 * Kept so onDestroy can cancel an in-flight code request; the submit request is not stored.
	 */
	private HttpHandler<String> checkCodeHandler;
	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_pwd);
		// 初始化控件
		initViews();
		// 第二个参数为间隔自动回调毫秒数
		countDownTimer = new CountDownTimer(60 * 1000,
				1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_alter_obtain_checkCode.setText(millisUntilFinished / 1000
						+ "秒后重发");
			}
			
			@Override
			public void onFinish() {
				// Re-enables the label that the code request's success callback disabled, so a new
				// code can be requested.
				tv_alter_obtain_checkCode.setEnabled(true);
				tv_alter_obtain_checkCode.setText("获取验证码");
			}
		};
	}

	private void initViews() {
		et_alter_phoneNumber = (EditText) findViewById(R.id.et_alter_phoneNumber);
		et_alter_checkCode = (EditText) findViewById(R.id.et_alter_checkCode);
		et_alter_password = (EditText) findViewById(R.id.et_alter_password);
		et_alter_confirm_password = (EditText) findViewById(R.id.et_alter_confirm_password);
		tv_alter_obtain_checkCode = (TextView) findViewById(R.id.tv_alter_obtain_checkCode);
		btn_alter = (Button) findViewById(R.id.btn_alter);
		iv_back= (ImageView) findViewById(R.id.iv_back);
		tv_alter_obtain_checkCode.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_alter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_alter_obtain_checkCode) {
			obtainCheckCode();
		} else if (v.getId() == R.id.btn_alter) {
			submit();
		}
		else if(v.getId()==R.id.iv_back){
			finish();
		}
	}
	
	/**
	 * 提交设置密码
	 */
	private void submit() {
		// validate
		String mobile = et_alter_phoneNumber.getText().toString().trim();
		String password = et_alter_password.getText().toString().trim();
		String confirm_password = et_alter_confirm_password.getText()
				.toString().trim();
		String getcode = et_alter_checkCode.getText().toString().trim();
		//判断手机号和输入密码是否合理
		if(!StringUtils.CheckPhoneNumberAndPwd(mobile, password)){
			return;
		}
		//判断确认密码和验证码
		if (TextUtils.isEmpty(confirm_password)) {
			ToastUtil.show("确认密码不能为空");
			return;
		}
		// Both values were trimmed above, so trailing spaces in either field do not cause a
		// mismatch.
		if (!confirm_password.equals(password)) {
			ToastUtil.show("两次输入的密码不一致");
			return;
		}
		if (TextUtils.isEmpty(getcode)) {
			ToastUtil.show("请输入验证码");
			return;
		}
		// 发送请求数据到服务器
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("code", getcode);
		params.addBodyParameter("passwd", password);

		// Posts mobile, code and passwd. On success the user is sent to the login screen; any
		// other result toasts the server's message.
		HttpRequestFactory.sendPostRequest(btn_alter,
				"/aiyx/service/index.php?controller=getpwd", params,
				new HttpRequestAdapter<GsonObjModel<String>>() {

					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<String> Model) {
						// LoginActivity is started before finish so the user lands on the login
						// screen and not on whatever lay beneath this one.
						Intent intent=new Intent(AlterPwdActivity.this,LoginActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onHttpCodeIsOthererror(
							BaseModel Model) {
						ToastUtil.show(Model.message);
					}

					@Override
					public void onHttpCodeIsError(BaseModel Model) {
						ToastUtil.show(Model.message);
						// The toast is shown first, and then the adapter's default error handling
						// still runs.
						super.onHttpCodeIsError(Model);
					}

				});

	}

	/**
	 * 修改成功后返回用户登录界面
	 */
	private void showDialog() {
		Dialog dialog = new Dialog(AlterPwdActivity.this);
		View view = View.inflate(AlterPwdActivity.this,
				R.layout.dialog_change_pwd_success, null);
		view.findViewById(R.id.bt_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// With cancel disabled, the bt_submit button, which finishes the activity, is the way out
		// of this dialog.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 获取验证码
	 */
	private void obtainCheckCode() {
		String mobile = et_alter_phoneNumber.getText().toString().trim();
		// 匹配手机号
		if (!StringUtils.CheckIsPhone(mobile)) {
			ToastUtil.show("请检查您输入的手机号");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "find");
		params.addBodyParameter("mobile", mobile);
		// 注册验证码后将按钮改为“正在获取”,注册完成后将倒数的时间设为按钮文字
		tv_alter_obtain_checkCode.setText("正在获取");
		checkCodeHandler = HttpRequestFactory.sendPostRequest(
				tv_alter_obtain_checkCode, "/aiyx/service/index.php?controller=register_first",
				params, new HttpRequestAdapter<GsonObjModel<String>>() {

					// Per-request flag: onEnd checks it so the label goes back to its clickable
					// text unless success was reached, which leaves the countdown text in place.
					private boolean isSuccess=false;
					@Override
					public void onEnd() {
						if(!isSuccess){
							tv_alter_obtain_checkCode.setText("点击获取");
						}
					}

					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<String> Model) {
						// The server's resultCode string is used directly as the toast text.
						ToastUtil.show(Model.resultCode);
						// 计时器开始计时
						tv_alter_obtain_checkCode.setEnabled(false);
						isSuccess=true;
						countDownTimer.start();
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls that would write to this activity's
		// views.
		countDownTimer.cancel();
		countDownTimer = null;

		if (checkCodeHandler != null) {
			checkCodeHandler.cancel();
		}


	}
}
