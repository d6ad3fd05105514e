/*
 * Shows the 圈圈 tab: a titled list of EntityQuan rows shown through FquanquanAdapter. The right
 * icon in the title bar opens AddActivity. The list, the icon and the title come from the inflated
 * layout and the base title fragment.
 */
package com.zenroro.impression.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvenor.base.BaseTitleFragment;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AddActivity;
import com.zenroro.impression.adapter.FquanquanAdapter;
import com.zenroro.impression.modle.EntityQuan;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseTitleFragment implements View.OnClickListener {
	private View						view;
	private	ListView					lv;
	
	private	List<EntityQuan>			list;
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup parnt) {
		view = MyViewUtils.inflate(R.layout.fragment_circle);
		tv_title.setText("圈圈");
		lv = (ListView) view.findViewById(R.id.quanquanf_lv);
		// Makes the right title icon visible and sends its taps to onClick, which matches them by
		// the title_iv_right id.
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void initData() {
		// Hands six default-constructed EntityQuan entries and the activity to FquanquanAdapter.
		// lv is assigned in initView, so this must run after initView.
		list = new ArrayList<EntityQuan>();
		list.add(new EntityQuan());
		list.add(new EntityQuan());
		list.add(new EntityQuan());
		list.add(new EntityQuan());
		list.add(new EntityQuan());
		list.add(new EntityQuan());
		lv.setAdapter(new FquanquanAdapter(list,getActivity()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_iv_right:
				Intent intent = new Intent(getActivity(),AddActivity.class);
				startActivity(intent);
				break;
	
			default:
				break;
		}
	}
}
