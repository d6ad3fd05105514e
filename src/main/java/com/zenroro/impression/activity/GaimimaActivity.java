/*
 * Lets a logged-in user change the password through two server calls that read the same phone
 * field. Tapping huoqu checks the phone number and that the two new-password fields match. It then
 * sends a GET with type update to the register_first controller, and on success a 60-second
 * CountDownTimer keeps that button busy. Tapping post validates the phone and new password,
 * requires a code, and POSTs the old password, new password, code and application token to
 * updatepaswd. A successful change ends the session through logOut, which leads to LoginActivity.
 */
package com.zenroro.impression.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvenor.UserInfo;
import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.StringUtils;
import com.selvenor.utils.ToastUtil;
import com.easemob.EMCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.im.DemoHelper;
import com.zenroro.impression.login.activity.LoginActivity;

/**
 * 用户中心  修改密码
 */
public class GaimimaActivity extends BaseTitleActivity{
    /**
     * pass1 is the current password, pass2 the new one and pass3 its repeat; only pass1 and pass2
     * are sent to the server, while pass3 is only compared against pass2.
     */
    private EditText tell, pass1, pass2, pass3, code;
    private TextView huoqu;
    private Button post;
    /**
     * Built once in init and started on each successful code request; after such a request its
     * onFinish is the only place that makes huoqu clickable again.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        super.setContentView(R.layout.activity_gaimima);
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText("修改密码");
        init();
    }

    private void init() {
        tell = (EditText) findViewById(R.id.et_gaimima_phoneNumber);
        pass1 = (EditText) findViewById(R.id.et_gaimima_password);
        pass2 = (EditText) findViewById(R.id.et_gaimima_password1);
        pass3 = (EditText) findViewById(R.id.et_gaimima_password2);
        code = (EditText) findViewById(R.id.et_gaimima_checkCode);
        huoqu = (TextView) findViewById(R.id.tv_gaimima_check);
        post = (Button) findViewById(R.id.btn_gaimima);
        huoqu.setOnClickListener(this);
        post.setOnClickListener(this);

        // Runs for 60000 ms and ticks every 1000 ms; the label shows whole seconds by integer
        // division, e.g. 42500 ms left gives 42500 / 1000 = 42, shown as 42秒.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                huoqu.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                huoqu.setClickable(true);
                huoqu.setText("获取验证码");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gaimima_check:
                //获取验证码
                if (!StringUtils.CheckIsPhone(tell.getText().toString().trim())){
                    ToastUtil.show("请输入手机号");
                    return;
                }
                // The new password and its repeat must match before a code is requested at all;
                // both are trimmed first, so "abc " and "abc" count as equal.
                if (!pass2.getText().toString().trim().equals(pass3.getText().toString().trim())){
                    ToastUtil.show("两次密码输入不一致");
                    return;
                }
                huoqu.setText("正在获取");
                // Clicks stay off while the request is in flight, so a second tap cannot send
                // another code request.
                huoqu.setClickable(false);
                RequestParams check = new RequestParams();
                check.addQueryStringParameter("mobile", tell.getText().toString());
                check.addQueryStringParameter("type", "update");
                HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=register_first"), check, new HttpRequestAdapter<GsonObjModel<String>>() {
                    // Belongs to this one request: it records whether the countdown started, so
                    // onEnd can tell whether the button is already being handled by the timer.
                    boolean isstart = false;

                    @Override
                    public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
                        countDownTimer.start();
                        isstart = true;
                        super.onHttpCodeIsSuccess(result);
                    }

                    @Override
                    public void onHttpCodeIsError(BaseModel result) {
                        // Shows result.code with "error" appended, e.g. a code of 3 reads
                        // "3error".
                        ToastUtil.show(result.code + "error");
                        super.onHttpCodeIsError(result);

                    }

                    @Override
                    public void onEnd() {
                        // On error or failure the countdown never started, so the button is made
                        // clickable again with its default label; after a success the timer's
                        // onFinish does this instead.
                        if (!isstart) {
                            huoqu.setClickable(true);
                            huoqu.setText("获取验证码");
                            super.onEnd();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.show(msg);
                        super.onFailure(error, msg);
                    }
                });
                break;
            // StringUtils.CheckPhoneNumberAndPwd receives the phone and the new password (pass2),
            // and a false result returns without sending anything.
            case R.id.btn_gaimima:
                //修改密码
                if (!StringUtils.CheckPhoneNumberAndPwd(tell.getText().toString(), pass2.getText().toString())) {
                    return;
                } else {
                    String checkCode = code.getText().toString();
                    if (TextUtils.isEmpty(checkCode)) {
                        ToastUtil.show("请输入验证码");
                        return;
                    }
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("mobile", tell.getText().toString().trim());
                    // passwd carries the current password from pass1 and newpasswd the new one
                    // from pass2, both trimmed.
                    params.addBodyParameter("passwd", pass1.getText().toString().trim());
                    params.addBodyParameter("newpasswd", pass2.getText().toString().trim());
                    params.addBodyParameter("code", code.getText().toString().trim());
                    // The token from MyApplication ties the change to the logged-in session.
                    params.addBodyParameter("token", MyApplication.getToken());

                    HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=updatepaswd"), params, new HttpRequestAdapter<GsonObjModel<UserInfo>>() {
                        @Override
                        public void onHttpCodeIsSuccess(GsonObjModel<UserInfo> result) {
                            ToastUtil.show(GaimimaActivity.this,"修改成功");
                            // The success toast is shown first, then the session is ended at once,
                            // because the saved login no longer matches the new password.
                            logOut();
                            super.onHttpCodeIsSuccess(result);
                        }

                        @Override
                        public void onHttpCodeIsError(BaseModel result) {
                            ToastUtil.show(GaimimaActivity.this, result.message);
                            super.onHttpCodeIsError(result);
                        }
                    });
                }
                break;

            default:
                break;
        }
        // Only clicks that pass through the switch without an early return reach the base class
        // handler here.
        super.onClick(v);
    }

    private void logOut() {
        // The dialog cannot be closed by an outside touch and stays up until the logout callback
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        String st = "正在退出登录";
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The outcome arrives through EMCallBack; onSuccess switches to the UI thread with
        // runOnUiThread before it touches the dialog, the shared user state and the activity.
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        // Clearing the token in the shared MyApplication.userInfo ends the session
                        // for the rest of the app as well.
                        MyApplication.userInfo.token = null;
                        // The saved login goes too, as in MyFragment's logOut, so the next start
                        // does not log back in.
                        getSharedPreferences("ZJTD_aiyinxiang_App", MODE_PRIVATE).edit()
                                .putString("UserName", "").putString("UserToken", "").commit();
                        // Finishing before LoginActivity starts takes this screen off the back
                        // stack, so Back cannot return to it.
                        finish();
                        Intent intent=new Intent(GaimimaActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // On failure only the dialog closes and a toast appears; the token and saved login
                // are kept, and the user stays on this screen.
                pd.dismiss();
                ToastUtil.show("退出登录失败");
            }
        });

    }
}
