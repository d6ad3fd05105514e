/*
 * Holds a product listing: a total count plus a list of Product entries carrying ids, texts,
 * single-item and box prices, member prices and counts. Prices and sizes default to zero, and
 * string fields stay null when not set.
 */
package com.selvenor.model;

import java.util.List;

/**
 * <p>描述：商品信息列表</p>
 */
public class Products {

	/**商品总数*/
	public int totalNumber;
	/**商品详细信息*/
	public List<Product> productList;
	
	/**
	 * Product is a non-static inner class, so each instance belongs to an enclosing Products
	 * object.
	 */
	public class Product{
		/**商品id*/
		public String product_id;
		/**产地地址*/
		public String address;
		/**标题*/
		public String title;
		/**关键词／名称*/
		public String content;
		/**售卖数量*/
		public String sales_number;
		/**图片地址*/
		public String pic;
		/**店家id*/
		public String shop_id;
		/**零售价*/
		public float price_g=0;
		/**箱价*/
		public float price_x=0;
		/**会员零售价*/
		public float vip_price_g=0;
		/**会员箱价*/
		public float vip_price_x=0;
		/**箱内个数*/
		public int g_size=0;
		/**箱子个数*/
		public int x_size=0;
		/**运费*/
		public String freight;
		/**积分数*/
		public String integral_count;
		/**箱内个数*/
		public String box_count;
		/**是否允许修改   0:非变价 1:允许改变   */
		public int is_changing;
	}
}
