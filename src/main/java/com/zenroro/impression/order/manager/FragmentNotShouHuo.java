/*
 * Lists the orders fetched with status 3 in a pull-to-refresh list, one page at a time, and lets
 * the user send a status 4 update for one order from its row button. Every load goes through
 * getListFromServer. A first-page reply replaces copyOfInfos, a later page is appended, and the
 * page field advances only on success. The row adapter and the item click both read copyOfInfos,
 * which they share by reference, so clearing or appending it changes what the list shows after
 * notifyDataSetChanged. isRefreshing lets only one load run at a time, and the request's onEnd
 * callback releases it.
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
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FragmentNotShouHuo extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private View rootView;
	private Context mContext;
	/**
	 * Holds only the last page received; copyOfInfos is the accumulated list that the adapter and
	 * clicks use.
	 */
	private List<OrderModel> infos;
	private PullToRefreshListView listView;
	/**
	 * Created once and never replaced, because the adapter keeps this same list object; loads
	 * clear and refill it in place.
	 */
	private List<OrderModel> copyOfInfos = new ArrayList<OrderModel>();
	private MyAdapter adapter;
	private int pageSize = 10;
	/**
	 * Last page number that loaded successfully, starting at 1; a pull from the bottom requests
	 * page + 1.
	 */
	private int page = 1;
	/**
	 * True while a list request is in flight; onRefresh sets it and onEnd clears it.
	 */
	private boolean isRefreshing = false;
	private TextView tv_empty_tip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept when the fragment's view is destroyed. When it is reused, it
		// must first be detached from its old parent, since a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_order, null);
			mContext = rootView.getContext();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		initView(rootView);
		// This runs on every view creation, including when a kept view is reused, so the list is
		// loaded again from its first page.
		getListFromServer(String.valueOf(pageSize), "1");
		return rootView;
	}

	private void initView(View view) {
		tv_empty_tip = (TextView) view.findViewById(R.id.tv_empty_tip);
		listView = (PullToRefreshListView) view.findViewById(R.id.refr_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				// position is one higher than the data index because the refreshable list places a
				// header row ahead of the data, so tapping the first order gives position 1 and
				// index 0.
				intent.putExtra("detail",
						copyOfInfos.get(position - 1));
				startActivity(intent);
			}
		});
	}

	/**
	 * Posts status 4 with this order's id to the orderdel action. Only a reply code of 10000
	 * removes the order from copyOfInfos and redraws the rows; other codes leave the list as it
	 * is. A failure shows its message as a toast, and a token error shows the server's message.
	 */
	protected void queRen(final OrderModel toDelete) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("status", "4");
		params.addBodyParameter("id", toDelete.id);
		HttpRequestFactory
				.sendPostRequest(
						MyUrlUtils
								.getFullURL("/aiyx/service/index.php?controller=user&action=orderdel"),
						params,
						new HttpRequestAdapter<GsonObjModel<String>>() {
							@Override
							public void onHttpCodeIsSuccess(
									GsonObjModel<String> result) {
								if ("10000".equals(result.code)) {
									copyOfInfos.remove(toDelete);
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(mContext, msg,
										Toast.LENGTH_SHORT).show();
								super.onFailure(error, msg);
							}

							@Override
							public void onHttpCodeNoTokenError(
									BaseModel result) {
								Toast.makeText(mContext, result.message,
										Toast.LENGTH_SHORT).show();
							}
						});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Drops a second pull while a load is pending, and closes the indicator straight away so
		// it does not keep spinning.
		if (!isRefreshing) {
			isRefreshing = true;
			// A shown header means a pull from the top, which restarts at page 1; a shown footer
			// means a pull from the bottom.
			if (listView.isHeaderShown()) {
				getListFromServer(String.valueOf(pageSize), "1");
			} else if (listView.isFooterShown()) {
				// The request asks for the page after the last one loaded; page counts it only
				// once it has arrived.
				getListFromServer(String.valueOf(pageSize), String.valueOf(page + 1));
			}
		} else {
			listView.onRefreshComplete();
		}
	}

	public void getListFromServer(final String pageSize, final String page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("status", "3");
		params.addBodyParameter("page_size", pageSize);
		params.addBodyParameter("page", page);
		HttpRequestFactory.sendPostRequest(
				MyUrlUtils
						.getFullURL("/aiyx/service/index.php?controller=order3"),
				params,
				new HttpRequestAdapter<GsonObjModel<List<OrderModel>>>() {

					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<List<OrderModel>> result) {
						if ("10000".equals(result.code)) {
							infos = result.resultCode;
							// Page 1 replaces the list and later pages append. With a page size of
							// 10, pulling up after page 1 requests page 2, and the list grows from
							// 10 to 20 entries.
							if ("1".equals(page)) {
								copyOfInfos.clear();
							}
							copyOfInfos.addAll(infos);
							FragmentNotShouHuo.this.page = Integer.parseInt(page);
							// The adapter is built on the first successful reply and bound to
							// copyOfInfos; later replies only notify it.
							if (adapter == null) {
								adapter = new MyAdapter(mContext, copyOfInfos,
										R.layout.item_order_list);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							// The empty tip depends on the whole list, not the last page, so an
							// empty page 3 after two full pages keeps the tip hidden.
							if (copyOfInfos.size() == 0) {
								tv_empty_tip.setVisibility(View.VISIBLE);
							} else {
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
		public void setData(final ViewHolder holder, final int position) {
			// list is copyOfInfos itself, so the rows reflect removals made by queRen.
			holder.setText(R.id.tv_orderId, list.get(position).orderid);
			holder.setText(R.id.tv_total_price, list.get(position).money);
			holder.setText(R.id.tv_date, list.get(position).m_time);
			ImageView image = holder.getView(R.id.iv_image);
			BitmapHelp1.displayOnImageView(context, image, "/aiyx/"
					+ list.get(position).imgurls,
					R.drawable.friends_sends_pictures_no,
					R.drawable.friends_sends_pictures_no);

			TextView tv_action = holder.getView(R.id.tv_action);
			tv_action.setText("确认收货");
			// The order is looked up at tap time, using the index the row was bound with.
			tv_action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					queRen(list.get(position));
				}
			});
		}
	}
}
