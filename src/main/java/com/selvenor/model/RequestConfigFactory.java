/*
 * Builds POST or GET RequestConfig objects. Both go through the three-argument constructor, so the
 * url is resolved by getFullURL and the given params are kept as passed, possibly null.
 */
package com.selvenor.model;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 描述：请求设置工厂<br>
 */
public class RequestConfigFactory {

	public static  RequestConfig postRequestConfig(String url,
			RequestParams requestParams) {
		RequestConfig requestConfig = new RequestConfig(HttpRequest.HttpMethod.POST, url,
				requestParams);
		return requestConfig;
	}
	public static  RequestConfig getRequestConfig(String url,
			RequestParams requestParams) {
		RequestConfig requestConfig = new RequestConfig(HttpRequest.HttpMethod.GET, url,
				requestParams);
		return requestConfig;
	}

	
	


}
