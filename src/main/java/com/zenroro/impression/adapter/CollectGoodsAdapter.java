/*
 * Lists collected EntityGoods with an image, name, yen-prefixed price, studio name and a checkbox.
 * An adapter-wide flag decides whether every row's checkbox is shown. Each row's tick mirrors its
 * item's isChecked value, and a tap on the box writes the new state back.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityGoods;

import java.util.List;

public class CollectGoodsAdapter extends DefaultAdapter<EntityGoods> {

	/**
	 * Boxed, so a null passed to setIsshowCheckBox makes isShow and refreshView throw when the
	 * value is unboxed.
	 */
	private Boolean isshowCheckBox=false;
	
	public  CollectGoodsAdapter(List<EntityGoods> datas,Context context) {
		super(datas, context);
	}

	public boolean isShow(){
		return isshowCheckBox;
	}
	
	/**
	 * Only rows bound after the change pick up the new flag; rows already shown keep their
	 * checkbox visibility until they are bound again, as after notifyDataSetChanged.
	 */
	public void setIsshowCheckBox(Boolean isshowCheckBox)
	{
		this.isshowCheckBox=isshowCheckBox;
	}
	
	@Override
	protected BaseHolder<EntityGoods> getHolder() {
		return new ViewHolder();
	}

	private class ViewHolder extends BaseHolder<EntityGoods>{
		private View view;
		private CheckBox cb;
		private ImageView imag;
		private TextView goodname;
		private TextView shopname;
		private TextView price;

		@Override
		protected void refreshView(EntityGoods data, int position) {
			EntityGoods item=datas.get(position);
			BitmapHelp1.displayLocalImg(CollectGoodsAdapter.this.context, imag, "/aiyx/"+ item.getImgurl());
			goodname.setText(item.getGoodname());
			price.setText("¥"+ item.getPrice());
			shopname.setText(item.getStudioname());
			// Set on every bind so that a recycled row does not keep the previous item's tick.
			cb.setChecked(item.getIsChecked());
			if(isshowCheckBox)
			{
				cb.setVisibility(View.VISIBLE);
			}else{
				cb.setVisibility(View.GONE);
			}
		}

		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.item_lv_collect_goods);
			cb=(CheckBox) view.findViewById(R.id.collect_cb);
			// A tap is kept on the row's item, where the delete reads it.
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// data is read at tap time, not when the listener is made, so the write goes
					// to whatever item the holder was last bound to.
					data.setIsChecked(cb.isChecked());
				}
			});
			imag=(ImageView) view.findViewById(R.id.item_lv_shoucang_picture);
			goodname=(TextView) view.findViewById(R.id.item_lv_shoucang_name);
			shopname=(TextView) view.findViewById(R.id.item_lv_shoucang_dayin);
			price=(TextView) view.findViewById(R.id.item_lv_shoucang_price);
			return view;
		}

	}


}
