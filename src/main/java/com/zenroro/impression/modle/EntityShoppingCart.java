/*
 * Serializable cart group: one shop's name (nodename) with the list of product entries that belong
 * to it.
 */
package com.zenroro.impression.modle;

import java.io.Serializable;
import java.util.List;

public class EntityShoppingCart implements Serializable{

	private static final long serialVersionUID = 1L;
	public String       nodename;    // 店铺名
    public List<EntityShoppingCartChild> products;    // 商品列表
}
