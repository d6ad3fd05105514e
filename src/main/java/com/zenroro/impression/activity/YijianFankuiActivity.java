/*
 * Sends free-text feedback to the feedback endpoint. The token is read once in onCreate; if it is
 * null, submit only shows a login prompt. Otherwise non-empty text is posted through a direct
 * xUtils HttpUtils call, and the activity finishes straight away without waiting for the reply.
 * The reply is parsed with Gson into BaseModel, and its message is shown through the application
 * context.
 */
package com.zenroro.impression.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.model.BaseModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenroro.impression.R;

/**
 * 意见反馈Activity
 * 
 * 
 */
public class YijianFankuiActivity extends BaseTitleActivity {

    /**
     * Response code that marks a successful feedback post.
     */
    public static final String HTTP_CODE_SUCCESS = "10000";

    private Button post;// 提交意见反馈
    private EditText edit;// 意见反馈输入框

    private String message;
    
    /**
     * Shared parser that turns the raw response string into a BaseModel.
     */
    public static final Gson gson = new Gson();
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_yijianfankui);
        tv_title.setText("意见反馈");
        rl_back.setVisibility(View.VISIBLE);
        init();
        token = MyApplication.getToken();
        Log.e("YijianFankuiActivity", "jjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjj");
        // This reads the field's initial text; onClick reads it again before sending, so this
        // value is never the one posted.
        message = edit.getText().toString();
    }

    private void init() {
        edit = (EditText) findViewById(R.id.yijianfankui_edittext);
        post = (Button) findViewById(R.id.yijianfankui_post);
        post.setOnClickListener(this);        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yijianfankui_post:
            if (token == null) {
                ToastUtil.show("请先登录哦");
                // This return skips super.onClick at the end, so the base class does not see this
                // click when there is no token.
                return;
            } else {
                message = edit.getText().toString();
                // Not trimmed, so text made only of spaces is accepted and sent.
                if (message.equals("")) {
                    Toast.makeText(getApplicationContext(), "输入内容不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The request runs asynchronously, and finish does not wait for it.
                    requestDate(token, message);
                    finish();
                }
            }
            break;

        default:
            break;
        }
        // Runs after the switch for every path except the missing-token return.
        super.onClick(v);
    }

    /*
     * 获取网络数据
     */
    private void requestDate(String token, String message) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("message", message);
        HttpUtils httpUtils = new HttpUtils();
        // POST with body parameters, sent through a new HttpUtils instance on each call.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=feedback"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            BaseModel baseModel = gson.fromJson(result, BaseModel.class);
                            // Gson returns null for an empty body, hence the null check; a
                            // non-success code shows nothing.
                            if (baseModel != null && baseModel.code.equals(HTTP_CODE_SUCCESS)) {                           
                                Toast.makeText(getApplicationContext(), baseModel.message, Toast.LENGTH_SHORT)
                                    .show();
                                    
							} 
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                            // Failures show the library's message through the application context,
                            // since the activity may already be finished.
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
