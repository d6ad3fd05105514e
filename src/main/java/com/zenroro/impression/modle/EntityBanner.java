/*
 * Holds one home-page banner's image address, read-only.
 */
package com.zenroro.impression.modle;

/**
 * 首页轮播图
 */
public class EntityBanner {
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}
}
