/*
 * Serializable shopping-cart row; the cart field holds the product details in a CartInfo, and
 * isChecked starts as false.
 */
package com.zenroro.impression.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Same fields as OrderModel.AllInfo.OrderInfo plus imgurl and size, but aicordernum is an int
     * and aibprice a double, so these two hold numbers rather than text.
     */
    public class CartInfo implements Serializable {
        private static final long serialVersionUID = 2L;
        public int aicordernum;
        public String aicshopid;
        public List<String> photos;
        public String aibimgurl;
        public String aibgoodname;
        public String aicid;
        public String aibtypesy;
        public double aibprice;
        public String imgurl;
        public String size;
    }

    public String id;

    public String userid;

    public String shopid;

    public String color;

    public String size;

    public String m_time;

    public String money;

    public String text;

    public int ordernum;
    public int typecart;
    public CartInfo cart;
    public boolean isChecked;
}
