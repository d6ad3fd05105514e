/*
 * Turns relative paths into absolute urls using the mutable static host and port. The port is
 * appended only when it differs from 80.
 */
package com.selvenor.utils;

import android.annotation.SuppressLint;

/**
 * 描述：url工具类<br>
 */
public class MyUrlUtils {



	public static int mPort = 80;

	public static String mHost = "http://203.0.113.10";

	/**
	 * 获取完整的url
	 * 
	 * @param URL
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String getFullURL(String URL) {
		
		// A null path returns just the host; with mPort 8080, for example, the result is the host
		// followed by ":8080".
		if (URL == null) {
			
			if (mPort != 80) {
				
				URL = new StringBuilder(String.valueOf(mHost)).append(":").append(mPort)
						.toString();
			} else {
				
				URL =  mHost;

			}
			return  URL;
		}
		// Any value starting with http, in any letter case, is returned unchanged. Otherwise
		// "/a/b" and "a/b" both become host + "/a/b", with ":port" inserted before the slash when
		// the port is not 80.
		if (!URL.toLowerCase().startsWith("http")) {
			if (URL.startsWith("/")) {
				if (mPort != 80) {

					URL = new StringBuilder(String.valueOf(mHost)).append(":").append(mPort)
							.append(URL).toString();
				} else {
					
					URL = new StringBuilder(String.valueOf(mHost)).append(URL).toString();
					
				}
			} else {
				
				if (mPort != 80) {
					
					URL = new StringBuilder(String.valueOf(mHost)).append(":").append(mPort)
							.append("/").append(URL).toString();
				} else {
					URL = new StringBuilder(String.valueOf(mHost)).append("/").append(URL)
							.toString();
					
					
				}
			}
		}

		return URL;
	}



}
