/*
 * Shows a pull-to-refresh list of five placeholder message entries; tapping any row opens
 * PeopleAddRequest. Pulling in either direction only shows a toast and ends the refresh. No server
 * data reaches the list here: setRequestConfig returns null and refreshSuccessView ignores its
 * argument.
 */
package com.zenroro.impression.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvenor.base.BaseLoadPagerActivity;
import com.selvenor.model.RequestConfig;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.FmessageAddAdapter;
import com.zenroro.impression.modle.EntityMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MeaaageAddActivity extends BaseLoadPagerActivity<EntityMessageFragment> {
	private View view;
	private List<EntityMessageFragment> list;
	private PullToRefreshListView listView;

	@Override
	public View initView() {
		tv_title.setText("添加消息");
		view = MyViewUtils.inflate(R.layout.activity_message_add);
		listView = (PullToRefreshListView) view.findViewById(R.id.refr_list);
		list = new ArrayList<EntityMessageFragment>();
		// Five empty entries, one for each row the adapter draws.
		list.add(new EntityMessageFragment());
		list.add(new EntityMessageFragment());
		list.add(new EntityMessageFragment());
		list.add(new EntityMessageFragment());
		list.add(new EntityMessageFragment());
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both pull directions finish the refresh immediately so the indicator closes, and
				// the rows stay unchanged.
				if (refreshView.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
					ToastUtil.show("下拉刷新");
					listView.onRefreshComplete();
				} else if (refreshView.getCurrentMode().equals(
						PullToRefreshBase.Mode.PULL_FROM_END)) {
					ToastUtil.show("上拉刷新");
					listView.onRefreshComplete();
				}
			}
		});
		// The row position is not used, so every row opens the same screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MeaaageAddActivity.this, PeopleAddRequest.class);
				startActivity(intent);
			}
		});
		listView.setAdapter(new FmessageAddAdapter(list, MeaaageAddActivity.this));
		return view;
	}
	
	@Override
	public void refreshSuccessView(EntityMessageFragment result) {
		
	}

	@Override
	public RequestConfig setRequestConfig() {
		return null;
	}
}
