/*
 * Binds each product row of one shop's cart: name, price, quantity, image, a delete button, plus
 * and minus buttons and a selection box. Every handler edits its EntityShoppingCartChild in place
 * and then asks the ShopAdapter it was given to recount the total across all shops. That recount
 * only sees these edits because the list held here is the same list the shop object carries.
 * Deleting first shows a confirmation dialog and then sends a server request. The row is dropped
 * locally only when the server returns the success code.
 */
package com.zenroro.impression.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.modle.EntityShoppingCartChild;

import java.util.List;

//商家下商品的适配器
public class ProductAdapter extends CommonAdapter<EntityShoppingCartChild> {
	/**
	 * Same list reference the caller passed in. ShopAdapter passes shop.products, so removals made
	 * here are seen by its totals.
	 */
	private List<EntityShoppingCartChild> products;
	/**
	 * Owner that recomputes the cart-wide total and the select-all state. It is called after every
	 * change made in a row.
	 */
	private ShopAdapter shopAdapter;
	private Context		context;

	public ProductAdapter(Context context, List<EntityShoppingCartChild> datas,
						  int layoutId, ShopAdapter shopAdapter) {
		super(context, datas, layoutId);
		this.context = context;
		this.products = datas;
		this.shopAdapter = shopAdapter;
	}

	//对数据进行填充
	@Override
	public void setData(ViewHolder holder, int position) {
		final EntityShoppingCartChild product = products.get(position);
		holder.setText(R.id.item_lv_child_goodname, product.goodname);
		holder.setText(R.id.item_lv_child_text, product.goodname);
		holder.setText(R.id.item_lv_child_price, product.price + "元");
		// Captured by the plus and minus handlers so they can refresh the count without rebinding
		// the row.
		final TextView tv_num = holder.getText(R.id.item_lv_child_count);
		tv_num.setText(String.valueOf(product.ordernum));
		ImageView img = (ImageView) holder.getView(R.id.item_lv_child_img);
		// The image path is the fixed prefix "/aiyx/" joined to the stored imgurl, so "a.jpg"
		// becomes "/aiyx/a.jpg".
		BitmapHelp1.displayLocalImg(context, img, "/aiyx/" + product.imgurl);//加载图片
		
		//删除
		ImageView delete = (ImageView) holder.getView(R.id.item_lv_child_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确定要删除吗？");
				builder.setNegativeButton(" 取消 ", null);
				builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						httpDelete(product.id,product);
					}
				});
				builder.create().show();
			}
		});
		
		//加1
		ImageView jia = (ImageView) holder.getView(R.id.item_lv_child_jia);
		jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper bound. Each tap raises ordernum by one, and the total is then
				// recomputed from scratch over every shop.
				product.ordernum++;
				tv_num.setText(String.valueOf(product.ordernum));
				shopAdapter.countTotalPrice();
			}
		});
		
		//减一
		ImageView jian = (ImageView) holder.getView(R.id.item_lv_child_jian);
		jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity stays at least 1. At 1 a tap only shows a toast, so removing a
				// product has to go through delete.
				if(product.ordernum > 1){
					product.ordernum--;
					tv_num.setText(String.valueOf(product.ordernum));
					shopAdapter.countTotalPrice();
				}else{
					ToastUtil.show(context,"数量不能小于1");
				}
			}
		});
		
		
		//填充checkBOx里面的选择
		CheckBox checkBox = holder.getCheckBox(R.id.cb_shopping_kart_select);
		checkBox.setChecked(product.isChecked);
		// This is a click listener, not a change listener, so the setChecked call above during
		// binding does not trigger a recount. Only a user tap copies the box state and recounts.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				product.isChecked = ((CheckBox) v).isChecked();
				shopAdapter.countTotalPrice();
			}
		});
	}
	
	//删除
	private void httpDelete(String id, final EntityShoppingCartChild entityShoppingCartChild) {
		RequestParams params = new RequestParams();
		// Sent as query-string parameters on a GET. The token comes from the logged-in user held
		// by MyApplication.
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("token", MyApplication.userInfo.token);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=cartdel"), params, new HttpRequestAdapter<GsonObjModel<String>>(){

			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
				// Only the code "10000" counts as deleted. Any other code keeps the row and shows
				// the server's message.
				if("10000".equals(result.code)){
					// List.remove(Object) drops the first entry equal to this product. The total
					// is recounted after the refresh so that it excludes the product.
					products.remove(entityShoppingCartChild);
					notifyDataSetChanged();
					shopAdapter.countTotalPrice();
				}else{
					ToastUtil.show(result.message);
				}
				super.onHttpCodeIsSuccess(result);
			}

			@Override
			public void onHttpCodeIsError(BaseModel result) {
				ToastUtil.show(result.message);
				super.onHttpCodeIsError(result);
			}
		});
	}

}
