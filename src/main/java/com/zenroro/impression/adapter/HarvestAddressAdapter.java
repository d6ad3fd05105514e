/*
 * Declares a list adapter over Address items from the address module, together with a holder type
 * that inflates address_item_view once in initView. That holder's refreshView leaves the view as
 * inflated on each bind.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.address.modle.Address;

import java.util.List;

public class HarvestAddressAdapter extends DefaultAdapter<Address> {

	public HarvestAddressAdapter(List<Address> data, Context context) {
		super(data, context);
	}

	@Override
	protected BaseHolder<Address> getHolder() {
		return null;
	}

	private class ViewHolder extends BaseHolder<Address>{
		
		private View view;
		@Override
		protected void refreshView(Address data, int position) {
			
		}

		@Override
		protected View initView() {
			view = MyViewUtils.inflate(R.layout.address_item_view);
			return view;
		}
		
	}

}
