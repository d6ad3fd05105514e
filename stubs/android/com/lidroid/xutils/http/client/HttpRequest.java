// Working replacement for xUtils 2 (com.lidroid.xutils), written for this project: the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only GET and POST, unlike xUtils, whose enum also has PUT, DELETE and others.
         */
        GET, POST
    }
}
