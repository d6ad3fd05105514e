/*
 * Read-only holder pairing a text with an image address.
 */
package com.zenroro.impression.modle;

/**
 * 图文内容：文字与图片地址
 */
public class EntityYingLou2 {
	private String txt;
	private String url;

	public String getTxt() {
		return txt;
	}

	public String getUrl() {
		return url;
	}
}
