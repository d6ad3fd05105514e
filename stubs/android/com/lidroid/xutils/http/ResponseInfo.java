// Working replacement for xUtils 2 (com.lidroid.xutils), written for this project: a finished response.
package com.lidroid.xutils.http;

/**
 * Only the status code and result are kept, unlike the fuller xUtils class.
 */
public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
