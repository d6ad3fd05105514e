/*
 * Shows the user's orders requested with status "1" in a pull-to-refresh list loaded ten orders
 * per page. Each row's action label opens ChoosePayActivity for that order, a tap opens
 * OrderDetailActivity, and a long-press menu deletes the order on the server. onCreateView and
 * onRefresh call getListFromServer, whose successful reply replaces or extends copyOfInfos, which
 * MyAdapter reads directly. isRefreshing blocks a second pull-started request while one is
 * pending, and a deleted order leaves copyOfInfos only after the server confirms the delete.
 */
package com.zenroro.impression.order.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.OrderModel;
import com.zenroro.impression.bean.OrderSucessInfo;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.order.ChoosePayActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentNotPay extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>{
	private Context mContext;
	private View rootView;
	
	private MyAdapter adapter;
	private List<OrderModel> infos;
	/**
	 * Changed in place only, because MyAdapter keeps this same list object.
	 */
	private List<OrderModel> copyOfInfos = new ArrayList<OrderModel>();
	/**
	 * page is the last page that arrived successfully, starting at 1; a footer pull asks for page
	 * + 1.
	 */
	private int pageSize = 10, page = 1;
	private PullToRefreshListView listView;
	private TextView tv_empty_tip;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is reused across view recreation, and a reused view is detached from its old
		// parent first, because a view cannot have two parents.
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
				// Position 1 maps to copyOfInfos index 0; onContextItemSelected uses the same
				// offset.
				intent.putExtra("detail", copyOfInfos.get(position - 1));
				startActivity(intent);
			}
		});
		// Registering the inner ListView makes its long-press menus report an
		// AdapterContextMenuInfo with the row position.
		registerForContextMenu(listView.getRefreshableView());
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull during a pending request only closes its indicator.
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
	 * Both arguments are decimal strings. Page "1" replaces copyOfInfos and any other page is
	 * appended; page is updated only on code "10000". Example: after pages 1 and 2, a failed
	 * request for page 3 leaves page at 2, so the next pull retries 3.
	 */
	public void getListFromServer(final String pageSize, final String page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("status", "1");
		params.addBodyParameter("page_size", pageSize);
		params.addBodyParameter("page", page);

		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=order1"),params, new HttpRequestAdapter<GsonObjModel<List<OrderModel>>>() {
			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<List<OrderModel>> result) {
				if ("10000".equals(result.code)) {
					infos = result.resultCode;
					
					if ("1".equals(page)) {
						copyOfInfos.clear();
					}
					copyOfInfos.addAll(infos);
					FragmentNotPay.this.page = Integer.parseInt(page);
					
					// The adapter is created on the first successful reply and then only notified.
					if (adapter == null) {
						adapter = new MyAdapter(mContext, copyOfInfos, R.layout.item_order_list);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					
					// The tip checks the whole list, so an empty later page keeps it hidden.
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
			// The image comes from the first entry of the order's all list, not from imgurls, so
			// every order here needs at least one entry there or get(0) throws.
			String imgurl = list.get(position).all.get(0).order.aibimgurl;
			
			ImageView image = (ImageView) holder.getView(R.id.iv_image);
			BitmapHelp1.displayOnImageView(context, image, "/aiyx/"+imgurl, R.drawable.friends_sends_pictures_no, R.drawable.friends_sends_pictures_no);
			
			TextView tv_action = (TextView) holder.getView(R.id.tv_action);
			// The listener is set again on every bind, so a reused row view acts on the order now
			// at position rather than on an earlier one.
			tv_action.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,ChoosePayActivity.class);
					OrderSucessInfo info = new OrderSucessInfo();
					// The payment screen gets money and the order's id field (the same id sent for
					// deletion), wrapped in a Serializable OrderSucessInfo under the key "info".
					info.money = list.get(position).money;
					info.orderid = list.get(position).id;
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", info);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.context_delete_menu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returning false lets the pager offer the item to the visible fragment instead.
		if (!getUserVisibleHint()) return false; // every fragment of the pager is offered the item
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = menuInfo.position;
		OrderModel toDelete = copyOfInfos.get(position-1);
		delete(toDelete);//position下标是从1开始计算的
		// Only the request is sent here; the row remains until the server confirms.
		return super.onContextItemSelected(item);
	}
	
	
	/**
	 * 删除订单
	 */
	protected void delete(final OrderModel toDelete) {
		// Sends the order's id with the user's token. On code "10000" that same object is removed
		// from copyOfInfos; adapter exists by then, because a row had to be shown to be
		// long-pressed. A network failure or a token error shows the server's message, and the row
		// stays.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("id", toDelete.id);
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=orderdel"),params, new HttpRequestAdapter<GsonObjModel<String>>() {
			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
				if ("10000".equals(result.code)) {
					copyOfInfos.remove(toDelete);
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				super.onFailure(error, msg);
			}
			@Override
			public void onHttpCodeNoTokenError(BaseModel result) {
				Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
