/*
 * Adapts a list of Address entries and adds one footer row after them for adding a new address.
 * getCount and getViewTypeCount each add one. getItemViewType marks the index just past the data
 * as type 1. getView passes normal rows to DefaultAdapter and builds or reuses an AddAddressHolder
 * for the footer.
 */
package com.zenroro.impression.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.address.R;
import com.zenroro.impression.address.modle.Address;

import java.util.List;

public class AddressAdapter extends DefaultAdapter<Address>{

	public AddressAdapter(List<Address> datas, Context context) {
		super(datas, context);
	}
	
	@Override
	public int getCount() {
		return super.getCount()+1;
	}
	
	@Override
	public int getViewTypeCount() {
		// The extra type keeps ListView from reusing a footer view for an address row, or an
		// address view for the footer.
		return super.getViewTypeCount()+1;
	}
	
	@Override
	public int getItemViewType(int position) {
		// With four addresses, positions 0 to 3 are type 0 and position 4 is the footer, type 1.
		return position==datas.size()? 1:0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		if(getItemViewType(position)==0){
			//如果是收货地址
			view = super.getView(position, convertView, parent);
		}else{
			//如果是添加地址
			BaseHolder holder;
			if(convertView == null){
				holder = new AddAddressHolder();
			}else{
				// Any recycled view that reaches this branch is a footer, so its tag is cast to
				// the holder stored on it.
				holder = (BaseHolder) convertView.getTag();
			}
			// The footer has no model, so null is passed as its data.
			holder.setData(null, position);
			view = holder.getContentView();
		}
		return view;
	}

	@Override
	protected BaseHolder<Address> getHolder() {
		return new AddressHolder();
	}

	private class AddressHolder extends BaseHolder<Address> {

		
		@Override
		protected View initView() {
			View view = MyViewUtils.inflate(R.layout.address_item_view);
			
			
			return view;
		}

		
		@Override
		protected void refreshView(Address data, int position) {
			
			
		}

	}
	
	private class AddAddressHolder extends BaseHolder<Object>{
		
		@Override
		protected View initView() {
			// This footer layout carries no record data to refresh.
			View view = MyViewUtils.inflate(R.layout.address_item_footer);
			return view;
		}

		@Override
		protected void refreshView(Object data, int position) {
			
		}
		
	}

}
