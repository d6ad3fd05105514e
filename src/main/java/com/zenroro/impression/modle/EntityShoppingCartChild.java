/*
 * Serializable cart line item with product id, image, product and stylist names, shop id,
 * quantity, unit price, and an isChecked flag kept on the client for selection.
 */
package com.zenroro.impression.modle;

import java.io.Serializable;

public class EntityShoppingCartChild implements Serializable{
	private static final long serialVersionUID = 1L;
	public String   id;        // 商品编号  
    public String imgurl;       //图片路径
    public String goodname;   // 商品名字 
    public String studioname;    // 发型师名字 
    public String shopid;        //店铺id
    public int ordernum;    // 订货数量
    public double price;  //价格
    
    public boolean isChecked;// 是否选中
}
