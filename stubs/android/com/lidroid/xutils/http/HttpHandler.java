// Working replacement for xUtils 2 (com.lidroid.xutils), written for this project: one request run with HttpURLConnection on a worker thread, callbacks posted to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callback;
    private final int timeout;
    /** The file a download writes to; null for a request whose result is the body as a String. */
    private final String target;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Future<?> future;
    private volatile State state = State.WAITING;
    private volatile HttpURLConnection connection;
    private long lastLoading;

    /** Starts the request on the executor. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
                       RequestCallBack<T> callback, int timeout, String target, ExecutorService executor) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.timeout = timeout;
        this.target = target;
        future = executor.submit(this);
    }

    public State getState() {
        return state;
    }

    /** Stops the request and calls onCancelled at once; no other callback follows. */
    public void cancel() {
        cancel(true);
        callback.onCancelled();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        state = State.CANCELLED;
        HttpURLConnection conn = connection;
        if (conn != null) conn.disconnect();
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                state = State.STARTED;
                callback.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            String fullUrl = url;
            String query = params == null ? "" : params.queryString(method == HttpRequest.HttpMethod.GET);
            if (query.length() > 0) fullUrl += (url.indexOf('?') < 0 ? "?" : "&") + query;
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            connection = conn;
            if (state == State.CANCELLED) return;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                String boundary = params != null && params.hasFile() ? "----xUtils" + System.currentTimeMillis() : null;
                byte[] body = params == null ? new byte[0] : params.body(boundary);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", boundary == null
                        ? "application/x-www-form-urlencoded; charset=UTF-8"
                        : "multipart/form-data; boundary=" + boundary);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                for (int i = 0; i < body.length; i += 8192) {
                    int n = Math.min(8192, body.length - i);
                    out.write(body, i, n);
                    // Upload progress is reported for multipart bodies only.
                    if (boundary != null) loading(body.length, i + n, true);
                }
                out.close();
            }
            final int code = conn.getResponseCode();
            if (code >= 300) {
                String reason = conn.getResponseMessage();
                throw new HttpException(reason != null ? reason : "HTTP " + code);
            }
            if (target != null) {
                File parent = new File(target).getParentFile();
                if (parent != null) parent.mkdirs();
            }
            OutputStream sink = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
            InputStream in = conn.getInputStream();
            try {
                long total = conn.getContentLength();
                long current = 0;
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (state == State.CANCELLED) return;
                    sink.write(buf, 0, n);
                    current += n;
                    loading(total, current, false);
                }
            } finally {
                in.close();
                sink.close();
            }
            // The body is always decoded as UTF-8 here, whatever charset the response names, while
            // xUtils takes the charset from the response's Content-Type.
            final Object result = target == null
                    ? new String(((ByteArrayOutputStream) sink).toByteArray(), "UTF-8") : new File(target);
            post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    state = State.SUCCESS;
                    callback.onSuccess(new ResponseInfo<T>(code, (T) result));
                }
            });
        } catch (Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(new Runnable() {
                @Override
                public void run() {
                    state = State.FAILURE;
                    callback.onFailure(error, error.getMessage());
                }
            });
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Reports progress at most once per callback rate, and always when the last byte is done. */
    private void loading(final long total, final long current, final boolean isUploading) {
        long now = System.currentTimeMillis();
        if (current != total && now - lastLoading < callback.getRate()) return;
        lastLoading = now;
        post(new Runnable() {
            @Override
            public void run() {
                state = State.LOADING;
                callback.onLoading(total, current, isUploading);
            }
        });
    }

    /** Runs r on the main thread unless the request has been cancelled by then. */
    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.CANCELLED) r.run();
            }
        });
    }
}
