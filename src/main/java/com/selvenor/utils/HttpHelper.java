/*
 * Hands out two lazily created, process-wide HttpUtils instances: one with caching settings zeroed
 * and one with default caching. Both use an 8000 ms timeout. Each is built on its first request
 * and reused afterwards.
 */
package com.selvenor.utils;

import com.lidroid.xutils.HttpUtils;

/**
 * <p>描述：httpUtils帮助类</p>
 * 功能：配置网络请求<br>
 */
public class HttpHelper {
	/**不开启缓存的httputil*/
	private static HttpUtils nocacheHttpUtils;
	/**开启缓存的httputil*/
	private static HttpUtils cacheHttpUtils;
	private HttpHelper() {

	}
	/**不使用缓存，每次都请求最新数据*/
	public static  HttpUtils getNoCacheHttpUtils() {
		if (nocacheHttpUtils==null) {
			// All cache expiry and cache size settings below are zeroed for this instance only.
			nocacheHttpUtils = new HttpUtils(8000);
			//当前缓存过期时间设为0
			nocacheHttpUtils.configCurrentHttpCacheExpiry(0);
			//默认设置，就是下载最新数据
			nocacheHttpUtils.configDefaultHttpCacheExpiry(0);
			//可以设置配置文件缓存大小
			nocacheHttpUtils.configHttpCacheSize(0);
			//请求连接超时时间
			nocacheHttpUtils.configTimeout(8000);
		}

		return nocacheHttpUtils;
	}
	/**使用默认缓存设置的请求*/
	public static  HttpUtils getCacheHttpUtils() {
		if (cacheHttpUtils==null) {
			cacheHttpUtils = new HttpUtils(8000);
			cacheHttpUtils.configTimeout(8000);

		}

		return cacheHttpUtils;
	}

}
