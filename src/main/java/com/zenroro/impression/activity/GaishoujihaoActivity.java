/*
 * Moves the account's phone binding to a new number in two server steps. Tapping huoqu requires
 * shouji1 and shouji2 to pass the phone check and shouji3 to repeat shouji2 exactly. It then POSTs
 * the new number with type tell to register_first and starts a 60-second countdown on success.
 * Tapping post checks the new number against the password, requires a code, and POSTs the old
 * number, password, new number and code to gettell. A successful change logs out through
 * DemoHelper, clears the saved login and opens LoginActivity. onHind stops a pending code request
 * and the countdown.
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
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.im.DemoHelper;
import com.zenroro.impression.login.activity.LoginActivity;

public class GaishoujihaoActivity extends BaseTitleActivity{
    /**
     * shouji1 is the current number, shouji2 the new one and shouji3 its repeat; mima is the
     * account password sent with the change.
     */
    private EditText shouji1,shouji2,shouji3,code,mima;
    private TextView huoqu;
    private Button post;
    /**
     * Request handle that onHind cancels when it is non-null.
     */
    private HttpHandler<String> findCheckCodeHandler;
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_huanshoujihao);
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText("更换手机号绑定");
        init();
    }

    private void init() {
        shouji1 = (EditText) findViewById(R.id.et_gaishouji_phoneNumber);
        shouji2 = (EditText) findViewById(R.id.et_gaishouji_phoneNumber2);
        shouji3 = (EditText) findViewById(R.id.et_gaishouji_phoneNumber3);
        code = (EditText) findViewById(R.id.et_gaishouji_checkCode);
        mima = (EditText) findViewById(R.id.et_gaishouji_password);
        huoqu = (TextView) findViewById(R.id.tv_gaishouji_get);
        post = (Button) findViewById(R.id.btn_gaishouji);
        huoqu.setOnClickListener(this);
        post.setOnClickListener(this);
        // 60 s in 1 s steps; each tick shows whole seconds left, e.g. 7900 ms left gives 7900 /
        // 1000 = 7, shown as 7秒.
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
            // All three checks use the untrimmed text, and equals is exact, so "13800000000" in
            // shouji2 and "13800000000 " in shouji3 do not match and no code is requested.
            case R.id.tv_gaishouji_get:
            //获取新手机号的验证码
            if(StringUtils.CheckIsPhone(shouji1.getText().toString())&&StringUtils.CheckIsPhone(shouji2.getText().toString())&&shouji2.getText().toString().equals(shouji3.getText().toString())){
                huoqu.setText("正在获取");
                huoqu.setClickable(false);
                RequestParams params = new RequestParams();
                // The code is requested for the new number, so only the owner of shouji2 can
                // receive it.
                params.addBodyParameter("mobile",shouji2.getText().toString());
                params.addBodyParameter("type", "tell");

                HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=register_first"), params, new HttpRequestAdapter<GsonObjModel<String>>() {
                    // Belongs to this one request and records whether the countdown started, so
                    // onEnd leaves the button to the timer after a success.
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
                        // Without a started countdown, as on error or failure, the button is made
                        // clickable again with its default label here.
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
                }else {
                    // A failure in any of the three phone checks gives this single message, and
                    // the return skips the base class onClick.
                    ToastUtil.show("手机号有误，请检查");
                    return;
                }
                break;
            case R.id.btn_gaishouji:
                // The new number and the password go to StringUtils.CheckPhoneNumberAndPwd, and a
                // false result returns with no request sent.
                if(!StringUtils.CheckPhoneNumberAndPwd(shouji2.getText().toString(),mima.getText().toString())){
                    return;
                }else {
                    String checkCode = code.getText().toString();
                    if (TextUtils.isEmpty(checkCode)) {
                        ToastUtil.show("请输入验证码");
                        return;
                    }
                    RequestParams params = new RequestParams();
                    // The request pairs the old number shouji1 with the new number shouji2 and the
                    // password, so the server can tell which binding to replace.
                    params.addBodyParameter("mobile", shouji1.getText().toString());
                    params.addBodyParameter("passwd", mima.getText().toString());
                    params.addBodyParameter("newmobile", shouji2.getText().toString());
                    params.addBodyParameter("code", code.getText().toString());
                    HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=gettell"), params, new HttpRequestAdapter<GsonObjModel<UserInfo>>() {
                        @Override
                        public void onHttpCodeIsSuccess(GsonObjModel<UserInfo> result) {
                            ToastUtil.show(GaishoujihaoActivity.this,"修改成功");
                            // After the toast the session ends at once, because the stored login
                            // still refers to the old number.
                            logOut();
                            super.onHttpCodeIsSuccess(result);
                        }

                        @Override
                        public void onHttpCodeIsError(BaseModel result) {
                            ToastUtil.show(GaishoujihaoActivity.this, result.message);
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
    /**
     * Undoes a pending code request and the countdown. The handler is cancelled if set. If the
     * timer exists, it is cancelled, huoqu is enabled with its default label, and the field is set
     * to null, so a second call skips this block.
     */
    public void onHind() {
        if (findCheckCodeHandler != null) {
            findCheckCodeHandler.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            huoqu.setEnabled(true);
            huoqu.setText("获取验证码");
            countDownTimer = null;
        }
    }
    private void logOut() {
        // The dialog cannot be closed by an outside touch and stays up until the logout callback
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        String st = "正在退出登录";
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The outcome arrives through EMCallBack; onSuccess moves to the UI thread with
        // runOnUiThread before touching the dialog, shared user state and the activity.
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        // Clearing the token in the shared MyApplication.userInfo ends the session
                        // for the rest of the app.
                        MyApplication.userInfo.token = null;
                        // The saved login goes too, as in MyFragment's logOut, so the next start
                        // does not log back in.
                        getSharedPreferences("ZJTD_aiyinxiang_App", MODE_PRIVATE).edit()
                                .putString("UserName", "").putString("UserToken", "").commit();
                        // Finishing before LoginActivity starts takes this screen off the back
                        // stack, so Back cannot return to it.
                        finish();
                        Intent intent=new Intent(GaishoujihaoActivity.this, LoginActivity.class);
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
                // stay, and the user remains on this screen.
                pd.dismiss();
                ToastUtil.show("退出登录失败");
            }
        });

    }
}
