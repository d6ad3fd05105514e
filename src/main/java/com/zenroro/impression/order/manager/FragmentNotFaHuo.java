/*
 * Shows the user's orders requested with status "2" in a pull-to-refresh list that loads ten
 * orders per page, and opens OrderDetailActivity for a tapped order. onCreateView and onRefresh
 * call getListFromServer, whose successful reply replaces or extends copyOfInfos and records the
 * page that arrived. MyAdapter renders that same list object, so notifyDataSetChanged is enough to
 * show changes. isRefreshing keeps a pull from starting a second request while one is pending.
 */
package com.zenroro.impression.order.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.OrderModel;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FragmentNotFaHuo extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>{
	private Context mContext;
	private View rootView;
	
	private MyAdapter adapter;
	private List<OrderModel> infos;
	/**
	 * Changed in place only, never reassigned, because MyAdapter holds this same list.
	 */
	private List<OrderModel> copyOfInfos = new ArrayList<OrderModel>();
	/**
	 * page is the last page loaded successfully, starting at 1. A footer pull asks for page + 1.
	 */
	private int pageSize = 10, page = 1;
	private PullToRefreshListView listView;
	private TextView tv_empty_tip;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view recreation, and a kept view is detached from its old parent
		// first, because a view cannot have two parents.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_order, null);
			mContext = rootView.getContext();
			
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		initView(rootView);
		// A recreated view loads the list again from its first page.
		getListFromServer(String.valueOf(pageSize),"1");
		return rootView;
	}
	
	private void initView(View view){
		tv_empty_tip = (TextView) view.findViewById(R.id.tv_empty_tip);
		listView = (PullToRefreshListView) view.findViewById(R.id.refr_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,OrderDetailActivity.class);
				// Position 1 maps to copyOfInfos index 0, because the code treats the list's first
				// row as not an order.
				intent.putExtra("detail", copyOfInfos.get(position - 1));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// While a request is pending, a pull only closes its indicator and loads nothing.
		if(isRefreshing == false){
			isRefreshing = true;
			if(listView.isHeaderShown()){
				getListFromServer(String.valueOf(pageSize),"1");
			}else if(listView.isFooterShown()){
				// The next page is asked for; page counts it only once it has arrived.
				getListFromServer(String.valueOf(pageSize),String.valueOf(page + 1));
			}
		}else{
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * This is cleared when a list request ends, whether it succeeded or not.
	 */
	private boolean isRefreshing = false;
	
	/**
	 * A reply for page "1" replaces copyOfInfos, and any other page is appended. Example: with
	 * pages 1 and 2 loaded (page = 2), a failed request for page 3 leaves page at 2, so the next
	 * footer pull asks for 3 again.
	 */
	public void getListFromServer(final String pageSize, final String page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("status", "2");
		params.addBodyParameter("page_size", pageSize);
		params.addBodyParameter("page", page);

		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=order2"),params, new HttpRequestAdapter<GsonObjModel<List<OrderModel>>>() {
			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<List<OrderModel>> result) {
				if ("10000".equals(result.code)) {
					infos = result.resultCode;
					
					if ("1".equals(page)) {
						copyOfInfos.clear();
					}
					copyOfInfos.addAll(infos);
					FragmentNotFaHuo.this.page = Integer.parseInt(page);
					
					// Created on the first successful reply, then only notified.
					if (adapter == null) {
						adapter = new MyAdapter(mContext, copyOfInfos, R.layout.item_order_list);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					
					// Tests the full list, so an empty later page does not show the tip.
					if (copyOfInfos.size() == 0) {
						tv_empty_tip.setVisibility(View.VISIBLE);
					}else{
						tv_empty_tip.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onEnd() {
				// Runs after every reply and failure, so a failed load does not keep later pulls
				// from loading.
				isRefreshing = false;
				listView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Holds a reference to copyOfInfos, so each bind reads the current contents.
	 */
	class MyAdapter extends CommonAdapter<OrderModel> {
		private List<OrderModel> list;
		private Context context;

		public MyAdapter(Context context, List<OrderModel> list, int resId) {
			super(context, list, resId);
			this.list = list;
			this.context = context;

		}

		@Override
		public void setData(ViewHolder holder, final int position) {
			holder.setText(R.id.tv_orderId, list.get(position).orderid);
			holder.setText(R.id.tv_total_price, list.get(position).money);
			holder.setText(R.id.tv_date, list.get(position).m_time);
			
			ImageView image = (ImageView) holder.getView(R.id.iv_image);
			// The image path is imgurls prefixed with "/aiyx/", with one drawable passed for both
			// fallback images.
			BitmapHelp1.displayOnImageView(context, image, "/aiyx/"+list.get(position).imgurls, R.drawable.friends_sends_pictures_no, R.drawable.friends_sends_pictures_no);
			
			TextView tv_action = (TextView) holder.getView(R.id.tv_action);
			// This list does not use the row layout's action label.
			tv_action.setVisibility(View.GONE);
		}
	}
}
