/*
 * Builds the registration tab. A code request and a register submission share the phone value read
 * at the top of onClick. Requesting a code first checks the phone format and that both password
 * fields match, then disables the label and posts type reg; success starts a 60-second countdown,
 * and onEnd restores the label if the countdown never started. Registering validates phone and
 * password through StringUtils, then the repeated password and a non-empty code, then posts and on
 * success opens the main screen by action. onHind, which LoginActivity calls when this tab is
 * left, cancels the pending code request and the countdown and resets the label.
 */
package com.zenroro.impression.login.pager;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.login.Config;
import com.zenroro.impression.login.R;

public class RegisterPager extends BasePager implements View.OnClickListener {
	private CountDownTimer countDownTimer;
	private EditText et_register_phoneNumber;
	private EditText et_register_password;
	private EditText et_register_passwordagain;
	private EditText et_register_checkCode;
	private TextView tv_register_obtain_checkCode;
	private Button btn_register;

	/**
	 * Held so onHind can cancel the code request; the register request is not stored.
	 */
	private HttpHandler<String> findCheckCodeHandler;
	private View view;
	private ViewPager viewpager;

	public RegisterPager(BaseActivity context,ViewPager viewpager) {
		super(context);
		this.viewpager=viewpager;
	}

	@Override
	public View initView() {
		view = MyViewUtils.inflate(R.layout.fragment_register);
		// 控件初始化
		et_register_phoneNumber = (EditText) view
				.findViewById(R.id.et_register_phoneNumber);
		et_register_password = (EditText) view
				.findViewById(R.id.et_register_password);
		et_register_checkCode = (EditText) view
				.findViewById(R.id.et_register_checkCode);
		et_register_passwordagain = (EditText) view
				.findViewById(R.id.et_register_passwordagain);
		tv_register_obtain_checkCode = (TextView) view
				.findViewById(R.id.tv_register_obtain_checkCode);
		btn_register = (Button) view.findViewById(R.id.btn_register);
		// 设置监听
		btn_register.setOnClickListener(this);
		tv_register_obtain_checkCode.setOnClickListener(this);

		// Created in initView, so onHind's null check on it also covers a view that was never
		// built. Each tick shows whole seconds left, e.g. 30999 ms shows 30.
		countDownTimer = new CountDownTimer(60 * 1000,
				1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_register_obtain_checkCode.setText(millisUntilFinished / 1000
						+ "秒");
			}

			@Override
			public void onFinish() {
				tv_register_obtain_checkCode.setEnabled(true);
				tv_register_obtain_checkCode.setText("获取验证码");
			}
		};

		return view;
	}

	@Override
	public void refreshView() {

	}

	@Override
	public void onClick(View v) {
		// Read once for both branches, and not trimmed.
		final String phoneNumber = et_register_phoneNumber.getText().toString();
		// 获取验证码
		if (v.getId() == R.id.tv_register_obtain_checkCode) {
			// 检查输入
			if (!StringUtils.CheckIsPhone(phoneNumber)) {
				ToastUtil.show("请检查输入的手机号是否正确");
				return;
			}
			// A code can be requested only when both password fields match; two empty fields count
			// as equal.
			if (!TextUtils.equals(et_register_password.getText().toString(),
					et_register_passwordagain.getText().toString())) {
				ToastUtil.show("两次输入密码不一致");
				return;
			}
			// 正在获取
			tv_register_obtain_checkCode.setEnabled(false);
			tv_register_obtain_checkCode.setText("正在获取");
			// 从接口中查询验证码

			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", phoneNumber);
			params.addBodyParameter("type", "reg");
		
			// This call passes no view, only the path, the params and the callback.
			findCheckCodeHandler = HttpRequestFactory.sendPostRequest(
					"/aiyx/service/index.php?controller=register_first", params,
					new HttpRequestAdapter<GsonObjModel<String>>() {

						// Set once the countdown has started; onEnd reads it to decide whether to
						// restore the label.
						boolean isStart = false;

						@Override
						public void onHttpCodeIsSuccess(GsonObjModel<String> Model) {
							// Default success handling runs before the countdown starts.
							super.onHttpCodeIsSuccess(Model);
							countDownTimer.start();
							isStart = true;
						}

						@Override
						public void onHttpCodeIsError(BaseModel Model) {
							// The code is shown with error appended, e.g. a code of 2 shows as
							// 2error.
							ToastUtil.show(Model.code + "error");
							super.onHttpCodeIsError(Model);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtil.show(msg);
							super.onFailure(error, msg);
						}

						@Override
						public void onEnd() {
							// If success never ran, the label is re-enabled so the user can retry;
							// otherwise the timer's onFinish does it after 60 seconds.
							if (!isStart) {
								tv_register_obtain_checkCode.setEnabled(true);
								tv_register_obtain_checkCode.setText("获取验证码");
							}
						}

					});
		}

		//注册
		if (v.getId() == R.id.btn_register) {
			final String password = et_register_password.getText().toString();
			//判断是否符合要求
			if (!StringUtils
					.CheckPhoneNumberAndPwd(phoneNumber, password)) {
				return;
			}
			// Checked again here because the fields may have changed since the code was requested.
			if (!TextUtils.equals(password, et_register_passwordagain.getText().toString())) {
				ToastUtil.show("两次输入密码不一致");
				return;
			}
			final String checkCode = et_register_checkCode.getText().toString();
			// 检查验证码是否为空
			if (TextUtils.isEmpty(checkCode)) {
				ToastUtil.show("请输入验证码");
				return;
			}
			// 向接口发送注册数据
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", phoneNumber);
			params.addBodyParameter("code", checkCode);
			params.addBodyParameter("passwd", password);

			// Posts mobile, code and passwd. On success the main screen opens by action and the
			// host finishes; no user info or token is saved.
			HttpRequestFactory.sendPostRequest(v, MyUrlUtils
					.getFullURL("/aiyx/service/index.php?controller=register"), params,
					new HttpRequestAdapter<GsonObjModel<String>>() {
						@Override
						public void onHttpCodeIsSuccess(GsonObjModel<String> Model) {
							//跳转到主界面
							Intent intent = new Intent(
										Config.LOGIN_SUCCESS_START_ACTION);
							context.startActivity(intent);
							context.finish();
						}

						@Override
						public void onHttpCodeNoTokenError(BaseModel Model) {
							// Fixed text for a no-token error, reported as an already registered
							// phone rather than the server's message.
							ToastUtil.show("该手机号已经注册过");
						}

					});
		}
	}
	
	public void onHind() {
		// 控制页面跳转的时候终止操作
		if (findCheckCodeHandler != null) {
			findCheckCodeHandler.cancel();
		}
		// Null until initView runs. The label is reset here because a cancelled timer never
		// reaches onFinish.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			tv_register_obtain_checkCode.setEnabled(true);
			tv_register_obtain_checkCode.setText("获取验证码");
		}
	}
}
