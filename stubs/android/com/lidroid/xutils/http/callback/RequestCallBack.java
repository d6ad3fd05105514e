// Working replacement for xUtils 2 (com.lidroid.xutils), written for this project: request callbacks, run on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Only the default constructor and no getUserTag or getRequestUrl, unlike the xUtils class.
 */
public abstract class RequestCallBack<T> {
    /** Least time in ms between two onLoading calls. */
    private int rate = 1000;

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public final int getRate() {
        return rate;
    }

    public final void setRate(int rate) {
        this.rate = rate;
    }

    /** Nothing here reads the tag back, so it is not kept. */
    public void setUserTag(Object userTag) {
    }
}
