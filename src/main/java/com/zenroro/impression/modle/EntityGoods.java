/*
 * Goods record, read from server replies as in YouhuiHuodongActivity's list. All fields are
 * read-only except isChecked, a selection flag that can be changed after loading. It is
 * Serializable so it can travel in an Intent or Bundle.
 */
package com.zenroro.impression.modle;

import java.io.Serializable;

/**
 * 商品
 */
public class EntityGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String goodname;
	private String studioname;
	private String price;
	private String imgurl;
	private boolean isChecked;

	public String getId() {
		return id;
	}

	public String getGoodname() {
		return goodname;
	}

	public String getStudioname() {
		return studioname;
	}

	public String getPrice() {
		return price;
	}

	public String getImgurl() {
		return imgurl;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
