// Working replacement for xUtils 2 (com.lidroid.xutils), written for this project: starts HTTP requests and downloads on a small thread pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Connect and read timeout in ms. */
    private int timeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    // No response cache is kept: every request goes to the network, so the three cache settings
    // below have nothing to change.
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
        return this;
    }

    public HttpUtils configHttpCacheSize(int httpCacheSize) {
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** The result of a successful request is the response body as a String. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return new HttpHandler<T>(method, url, params, callBack, timeout, null, EXECUTOR);
    }

    /**
     * A GET whose body is written to target; the result is that File. autoResume and autoRename are
     * not supported: the file is always written from the start under the given name.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        return new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, callback, timeout, target, EXECUTOR);
    }
}
