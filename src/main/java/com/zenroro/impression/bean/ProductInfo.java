/*
 * Serializable product entry. isChecked is a boxed Boolean that starts as false, so it is null
 * only if something sets it to null.
 */
package com.zenroro.impression.bean;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String studioname;//工作室名称
    public String goodname;//商品名称
    public String imgurl;//url(多张图片处理)
    public String price;//价格
    public String shopid;
    public Boolean isChecked = false;
}
