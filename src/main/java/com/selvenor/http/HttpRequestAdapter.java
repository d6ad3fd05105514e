/*
 * Holds the per-request settings and the no-op hooks that HttpRequestFactory.send drives: a
 * progress rate, a user tag and a URL field. Subclasses override only the hooks they need,
 * covering start, end, cancel, raw success or failure, and each outcome of parsing the body into
 * T.
 */
package com.selvenor.http;

import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Subclasses must name a concrete T, as in new HttpRequestAdapter<BaseModel>() {}, because send
 * reads T from getGenericSuperclass to pick Gson's target type.
 */
public abstract class HttpRequestAdapter<T> {

    private static final int DEFAULT_RATE = 1000;
    private static final int MIN_RATE = 200;

    protected Object userTag;
    private String requestUrl;

    private int rate = DEFAULT_RATE;

    public HttpRequestAdapter() {
    }

    public HttpRequestAdapter(int rate) {
        this.rate = rate;
    }

    public HttpRequestAdapter(Object userTag) {
        this.userTag = userTag;
    }

    public HttpRequestAdapter(int rate, Object userTag) {
        this.rate = rate;
        this.userTag = userTag;
    }


    public final int getRate() {
        // Clamps the rate to at least MIN_RATE: a rate of 50 reads back as 200, while the default
        // reads back as 1000.
        return rate < MIN_RATE ? MIN_RATE : rate;
    }

    public final void setRate(int rate) {
        this.rate = rate;
    }

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    public final String getRequestUrl() {
        return requestUrl;
    }

    public final void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    //正常开始
    public void onStart() {
    }

    //请求取消
    public void onCancelled() {
    }

    //正常结束
    public void onEnd() {
    }

    //json解析成功时
    public void onParseSuccess(T response, String result) {
    }

    //json解析出错时
    public void onParseError(GsonObjModel<String> response, String result) {
    }

    //json解析内部状态码是成功状态
    public void onHttpCodeIsSuccess(T result) {
    }

    //json解析内部状态码类似错误状态20000
    public void onHttpCodeIsError(BaseModel result) {
    }
    /**
     * send calls this right after onHttpCodeIsError or onHttpCodeIsOthererror, so it fires for
     * HTTP_CODE_ERROR and HTTP_CODE_OTHERERROR but never for HTTP_CODE_TOKEN_ERROR.
     */
    public void onHttpCodeNoTokenError(BaseModel result) {
    }

    //json解析内部状态码是其它异常错误状态30000
    public void onHttpCodeIsOthererror(BaseModel result) {
    }

    //json解析内部状态码是需要重新验证token状态40000
    public void onHttpCodeIsTokenError(BaseModel result) {
    }

    //加载进度回调
    public void onLoading(long total, long current, boolean isUploading) {
    }

    //请求成功
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }

    //请求失败
    public void onFailure(HttpException error, String msg) {
    }


}
