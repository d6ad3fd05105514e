/*
 * Read-only holder for a home-page card's text and image address.
 */
package com.zenroro.impression.modle;

/**
 * 首页卡片：文字与图片
 */
public class EntityShouye2 {
	private String content;
	private String imgurl;

	public String getContent() {
		return content;
	}

	public String getImgurl() {
		return imgurl;
	}
}
