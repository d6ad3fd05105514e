/*
 * Sends GET and POST requests through xUtils and turns each response into calls on an
 * HttpRequestAdapter. Every public overload only picks the HTTP method and the optional view and
 * activity, then delegates to send. send disables the view, builds a RequestCallBack that forwards
 * lifecycle events to the adapter, and copies the adapter's rate and user tag onto it. A 0 or 200
 * response body is first read as BaseModel, whose code string selects the adapter hooks; on
 * success or a missing code, the body is parsed again into the adapter's type argument. A local
 * onEnd re-enables the view and notifies the adapter after success, failure and cancellation.
 */
package com.selvenor.http;

import android.app.Activity;
import android.view.View;

import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.HttpHelper;
import com.selvenor.utils.LogUtil;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.ParameterizedType;

public class HttpRequestFactory {
    public static final String HTTP_CODE_ERROR = "20000";//类似错误状态
    public static final String HTTP_CODE_OTHERERROR = "30000";//其它异常错误状态
    public static final String HTTP_CODE_TOKEN_ERROR = "40000";//需要重新验证token状态
    public static final String HTTP_CODE_FORWARD = "60000";//跳转
    public static final String HTTP_CODE_SUCCESS = "10000";//成功

    public static final Gson gson = new Gson();

    private HttpRequestFactory() {
    }

    /***
     * 发送post请求
     * @param url
     * @param params
     * @param adapter
     * @param <T>
     * @return
     */
    public static <T> HttpHandler<String> sendPostRequest(String url, RequestParams params, HttpRequestAdapter<T> adapter) {
        return send(HttpRequest.HttpMethod.POST, url, params, adapter, null, null);
    }

    /***
     * 发送get请求
     * @param url
     * @param params
     * @param adapter
     * @param <T>
     * @return
     */
    public static <T> HttpHandler<String> sendGetRequest(String url, RequestParams params, HttpRequestAdapter<T> adapter) {
        return send(HttpRequest.HttpMethod.GET, url, params, adapter, null, null);
    }

    /***
     * 发送get请求
     * @param view 提交按钮，请求开始时置为不可用，请求结束时恢复
     * @param url
     * @param params
     * @param adapter
     * @param <T>
     * @return
     */
    public static <T> HttpHandler<String> sendGetRequest(View view, String url, RequestParams params, HttpRequestAdapter<T> adapter) {
        return send(HttpRequest.HttpMethod.GET, url, params, adapter, view, null);
    }

    /***
     * 发送get请求
     * @param view 提交按钮，请求开始时置为不可用，请求结束时恢复
     * @param activity 未使用
     * @param url
     * @param params
     * @param adapter
     * @param <T>
     * @return
     */
    public static <T> HttpHandler<String> sendGetRequestAndShowDialog(View view, Activity activity, String url, RequestParams params, HttpRequestAdapter<T> adapter) {
        return send(HttpRequest.HttpMethod.GET, url, params, adapter, view, activity);
    }

    /***
     * 发送post请求
     * @param view 提交按钮，请求开始时置为不可用，请求结束时恢复
     * @param activity 未使用
     * @param url
     * @param params
     * @param adapter
     * @param <T>
     * @return
     */
    public static <T> HttpHandler<String> sendPostRequestAndShowDialog(View view, Activity activity, String url, RequestParams params, HttpRequestAdapter<T> adapter) {
        return send(HttpRequest.HttpMethod.POST, url, params, adapter, view, activity);
    }

    /***
     * 发送post请求
     * @param view 提交按钮，请求开始时置为不可用，请求结束时恢复
     * @param url
     * @param params
     * @param adapter
     * @param <T>
     * @return
     */
    public static <T> HttpHandler<String> sendPostRequest(View view, String url, RequestParams params, HttpRequestAdapter<T> adapter) {
        return send(HttpRequest.HttpMethod.POST, url, params, adapter, view, null);
    }

    /***
     * 执行网络请求的接口
     * @param httpMethod
     * @param url
     * @param params
     * @param adapter
     * @param view
     * @param activity
     * @param <T>
     * @return
     */
    private static <T> HttpHandler<String> send(HttpRequest.HttpMethod httpMethod, String url, RequestParams params, final HttpRequestAdapter adapter, final View view, Activity activity) {

        // The view is disabled before the request starts so it cannot resubmit; the local onEnd
        // turns it back on.
        if (view != null) view.setEnabled(false);

        LogUtil.d(HttpRequestFactory.class.getSimpleName(), MyUrlUtils.getFullURL(url));
        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

            // This is not an override. It is called explicitly at the end of onSuccess, onFailure
            // and onCancelled, so the view is restored even when no adapter is given.
            public void onEnd() {
                if (view != null) view.setEnabled(true);
                if (adapter != null) adapter.onEnd();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.d(HttpRequestFactory.class.getSimpleName(), responseInfo.result);

                // The adapter sees the raw response first, before any parsing and whatever its
                // status code.
                if (adapter != null)
                    adapter.onSuccess(responseInfo);
                // Only status 0 or 200 is parsed. Any other status, such as 201, skips straight to
                // onEnd, leaving onSuccess as the adapter's only look at the body.
                if (responseInfo.statusCode == 0 || responseInfo.statusCode == 200) {
                    if (adapter != null) {
                        // This cast sits outside both try blocks. An adapter whose superclass is
                        // not parameterized, such as a raw anonymous HttpRequestAdapter, throws
                        // here and never reaches onParseError.
                        ParameterizedType parameterizedType = (ParameterizedType) adapter.getClass().getGenericSuperclass();
                        Object mResponse;
                        String result = responseInfo.result;
                        // 无法解析为BaseModel时按目标类型直接解析
                        BaseModel baseModel = null;
                        try {
                            // A failure to parse as BaseModel is swallowed. A null baseModel, or one
                            // without a code, sends the body straight to the target type below.
                            baseModel = gson.fromJson(result, BaseModel.class);
                        } catch (Exception e) {
                        }

                        // Any exception in this block, including one thrown inside an adapter
                        // callback, is caught below and reported through onParseError. A callback
                        // that throws after onParseSuccess therefore leads to both calls.
                        try {
                            // These are separate ifs, but the constants all differ, so at most one
                            // branch runs. A code matching none of them, such as
                            // HTTP_CODE_FORWARD, triggers no parsed callback.
                            if (baseModel != null && baseModel.code != null) {
                                if (baseModel.code.equals(HTTP_CODE_ERROR)) {
                                    adapter.onHttpCodeIsError(baseModel);
                                    adapter.onHttpCodeNoTokenError(baseModel);
                                }
                                if (baseModel.code.equals(HTTP_CODE_OTHERERROR)) {
                                    adapter.onHttpCodeIsOthererror(baseModel);
                                    adapter.onHttpCodeNoTokenError(baseModel);
                                }
                                if (baseModel.code.equals(HTTP_CODE_TOKEN_ERROR))
                                    adapter.onHttpCodeIsTokenError(baseModel);
                                if (baseModel.code.equals(HTTP_CODE_SUCCESS)) {
                                    // On success the body is parsed a second time, now into T. For
                                    // example, a body with code 10000 first fills BaseModel, then
                                    // T, and the adapter gets onParseSuccess with the raw string
                                    // followed by onHttpCodeIsSuccess.
                                    mResponse = gson.fromJson(result, parameterizedType.getActualTypeArguments()[0]);
                                    adapter.onParseSuccess(mResponse, result);
                                    adapter.onHttpCodeIsSuccess(mResponse);
                                }
                            } else {
                                mResponse = gson.fromJson(result, parameterizedType.getActualTypeArguments()[0]);
                                adapter.onParseSuccess(mResponse, result);
                                adapter.onHttpCodeIsSuccess(mResponse);
                            }
                        } catch (Exception e) {
                            LogUtil.d(HttpRequestFactory.class.getSimpleName(), e.getMessage());
                            GsonObjModel<String> errorResponse;
                            try {
                                // The body is retried as GsonObjModel<String> so onParseError can
                                // still see its code and message. If that fails too, a model is
                                // built with HTTP_CODE_OTHERERROR and the parse message, which is
                                // also shown as a toast.
                                errorResponse = gson.fromJson(result, new TypeToken<GsonObjModel<String>>() {
                                }.getType());
                            } catch (Exception e1) {
                                errorResponse = new GsonObjModel<String>();
                                errorResponse.code = HTTP_CODE_OTHERERROR;
                                errorResponse.message = "数据转换错误：" + e1.getMessage();
                                ToastUtil.show(errorResponse.message);
                            }
                            adapter.onParseError(errorResponse, result);
                        }
                    }
                }
                // This runs whether or not the body was parsed, so the view is re-enabled and
                // adapter.onEnd fires after every onSuccess.
                onEnd();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                if (adapter != null)
                    adapter.onFailure(error, msg);
                // The toast appears on every failure, even without an adapter, after the adapter's
                // own onFailure.
                ToastUtil.show("当前网络不可用");
                onEnd();
            }

            @Override
            public void onStart() {
                if (adapter != null)
                    adapter.onStart();
            }

            @Override
            public void onCancelled() {
                if (adapter != null) adapter.onCancelled();

                // Cancellation also ends the request, so the disabled view is restored.
                onEnd();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                if (adapter != null)
                    adapter.onLoading(total, current, isUploading);

            }

        };

        if (adapter != null) {
            // getRate is clamped to at least 200, so the callback never receives a smaller rate
            // from an adapter.
            requestCallBack.setRate(adapter.getRate());
            requestCallBack.setUserTag(adapter.getUserTag());
        }

        // The URL is expanded with MyUrlUtils.getFullURL, as in the log line above, and sent with
        // the no-cache HttpUtils from HttpHelper. The resulting handler is returned to the caller.
        return HttpHelper.getNoCacheHttpUtils().send(httpMethod, MyUrlUtils.getFullURL(url), params, requestCallBack);
    }

}
