/*
 * Shows Guige names as cells whose background is blue when the item's ischeck is true and white
 * otherwise. Each holder remembers the item it last bound, and a tap on its cell toggles that
 * item. Selecting first clears ischeck on every item, so after a tap at most one item is selected.
 */
package com.zenroro.impression.adapter;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.Guige;

import java.util.List;

public class AboutSizeAdapter extends DefaultAdapter<Guige> implements ListAdapter{

	public AboutSizeAdapter(List<Guige> datas) {
		super(datas);
	}

	@Override
	protected BaseHolder<Guige> getHolder() {
		return new AboutSizeHolder();
	}

	private class AboutSizeHolder extends BaseHolder<Guige> implements View.OnClickListener{

		private TextView tv;
		private Guige mGuige;
		@Override
		protected void refreshView(Guige data, int position) {
			mGuige = data;
			// The concatenation turns name into a String whatever its type, so a null shows as the
			// text "null".
			tv.setText(data.name+"");
			tv.setBackgroundResource(data.ischeck ? R.color.text_bluecolor : R.color.white);
			tv.setOnClickListener(this);
		}

		@Override
		protected View initView() {
			tv = (TextView) MyViewUtils.inflate(R.layout.item_gv_tv_size);
			return tv;
		}

		@Override
		public void onClick(View v) {
			// Example: with items A and B and B selected, a tap on A clears both and then sets A,
			// so A turns blue and B turns white once the rows are redrawn.
			if(!mGuige.ischeck){
				for(int i=0;i<datas.size();i++){
					datas.get(i).ischeck = false;
				}
				mGuige.ischeck = true;
			}else{
				mGuige.ischeck = false;
			}
			
			if(mGuige.ischeck){
				tv.setBackgroundResource(R.color.text_bluecolor);
			}else{
				tv.setBackgroundResource(R.color.white);
			}
			// Repaints the other cells, so the one selected before loses its colour.
			notifyDataSetChanged();
		}
		
	}
}
