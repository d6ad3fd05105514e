/*
 * Binds one row per shop, and each row holds a nested ListView whose ProductAdapter is built from
 * that shop's products and linked back here. It also owns the cart-wide tallies: the total price,
 * the select-all box state and the count of checked products. Each tally is recomputed by walking
 * every product of every shop.
 */
package com.zenroro.impression.order;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.impression.R;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.modle.EntityShoppingCart;

import java.util.List;

//商家适配器，便于商家的管理
public class ShopAdapter extends CommonAdapter<EntityShoppingCart> {
	private Context		context;
	private ProductAdapter productAdapter;
	private List<EntityShoppingCart> shops;
	private CheckBox selectedAll;
	private TextView tv_totalPrice;

	public ShopAdapter(Context context, List<EntityShoppingCart> datas,
					   int layoutId, TextView tv_totalPrice, CheckBox selectedAll) {
		super(context, datas, layoutId);
		this.shops = datas;
		this.context = context;
		this.tv_totalPrice = tv_totalPrice;
		this.selectedAll = selectedAll;
	}

	@Override
	public void setData(ViewHolder holder, final int position) {
		EntityShoppingCart shop = shops.get(position);
		holder.setText(R.id.item_gouwuche_studioname, shop.nodename);
		
		ListView productList = (ListView) holder.getView(R.id.item_mygouwuche_listView);
		// A new ProductAdapter is created on every bind and shares shop.products by reference.
		// Edits made in the product rows therefore land in the data that countTotalPrice walks.
		productAdapter = new ProductAdapter(context, shop.products,
				R.layout.item_mygouwuchezi, this);
		productList.setAdapter(productAdapter);
	}


	//计算价格
	public void countTotalPrice() {
		// The counts are compared afterwards to decide the select-all box, and the sum covers only
		// checked products as price times ordernum.
		int selectedNum = 0;
		int totalNum = 0;
		double totalPrice = 0;
		
		for (int i = 0; i < shops.size(); i++) {
			for(int j=0; j<shops.get(i).products.size(); j++){
				totalNum++;
				if (shops.get(i).products.get(j).isChecked) {
					selectedNum++;
					double price = shops.get(i).products.get(j).price;
					totalPrice += price * shops.get(i).products.get(j).ordernum;
				}
			}
		}
		// With no products at all both counts are 0, so the select-all box ends up checked.
		if(selectedNum == totalNum){
			selectedAll.setChecked(true);
		}else{
			selectedAll.setChecked(false);
		}
		// Plain double concatenation with no fixed decimals. For example, checked items 12.5 × 2
		// plus 3.0 × 1 give "28.0元".
		tv_totalPrice.setText(totalPrice + "元");
	}
	
	/**
	 * Sets the flag of every product; the refresh and total run after each shop.
	 */
	public void setSelect(boolean isChecked) {
		for (int i = 0; i < shops.size(); i++) {
			for(int j=0; j<shops.get(i).products.size(); j++){
				shops.get(i).products.get(j).isChecked = isChecked;
			}
			notifyDataSetChanged();
			countTotalPrice();
		}
	}
	//返回选中的产品数目
	public int getCheckedCount(){
		// Counts products whose isChecked flag is set across all shops, and returns 0 when there
		// are none.
		int num = 0;
		for (int i = 0; i < shops.size(); i++) {
			for(int j=0; j<shops.get(i).products.size(); j++){
				if(shops.get(i).products.get(j).isChecked){
					num++;
				}
			}
		}
		return num;
	}
}
