/*
 * Carries one HTTP request's method, url and parameters for the xUtils client. The constructors
 * are not public, so instances normally come from RequestConfigFactory and are read back through
 * the getters.
 */
package com.selvenor.model;

import com.selvenor.utils.MyUrlUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 描述：封装请求信息<br>
 */
public class RequestConfig {
	/** httpMethod get或者post */
	private HttpRequest.HttpMethod httpMethod;
	/** 请求参数列表 */
	private RequestParams requestParams;
	/** url */
	private String url;


	private RequestConfig() {
		
	}
	protected RequestConfig(HttpRequest.HttpMethod httpMethod,String url, RequestParams requestParams) {
		super();
		this.httpMethod=httpMethod;
		// The url passes through getFullURL, so a relative path becomes an absolute url on the
		// configured host.
		this.url =  MyUrlUtils.getFullURL(url);
		this.requestParams = requestParams;
	}
	protected RequestConfig(HttpRequest.HttpMethod httpMethod,String url) {
		super();
		this.httpMethod=httpMethod;
		// Here the url is stored unchanged and requestParams stays null.
		this.url =  url;
	}


	public HttpRequest.HttpMethod getHttpMethod() {
		return httpMethod;
	}
	public String getUrl() {
		return url;
	}

	public RequestParams getRequestParams() {
		return requestParams;
	}

	



}
