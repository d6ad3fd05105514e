/*
 * Shipping-address record with public fields and getters. Being Serializable, it can travel in an
 * Intent extra or a Bundle.
 */
package com.zenroro.impression.modle;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AppInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String tel;
	public String psq;//省市区
	public String address;//详细地址
	public int isdefault;//1为默认地址

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getPsq() {
		return psq;
	}

	public String getAddress() {
		return address;
	}
}
