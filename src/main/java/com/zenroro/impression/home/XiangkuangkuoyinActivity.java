/*
 * Lists photo frame products in a pull-to-refresh grid, loaded page by page from the framelist
 * service, and opens XiangkuangkuoyinDetailActivity with the id of a tapped item. onCreate
 * requests page 1; onRefresh asks again for page 1 on a pull-down or for the next page on a
 * pull-up. Every successful page is merged into copyOfInfos, the one list the adapter wraps, and
 * page records the last page received. isRefreshing is set in onRefresh and cleared in onEnd, so a
 * pull made while another pull's request is pending only closes the gesture.
 */
package com.zenroro.impression.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.modle.PersonalityAlbum;

import java.util.ArrayList;
import java.util.List;

public class XiangkuangkuoyinActivity extends BaseTitleActivity implements
		PullToRefreshBase.OnRefreshListener<GridView> {

	private PullToRefreshGridView ptr_gridView;
	private MyAdapter adapter;
	/**
	 * Sent as the typesy query value on every request, together with a fixed district name.
	 */
	private String typesy="2";
	private List<PersonalityAlbum> infos;
	/**
	 * Accumulates all pages received. The adapter holds this same list, so clearing or appending
	 * here followed by notifyDataSetChanged updates the grid.
	 */
	private List<PersonalityAlbum> copyOfInfos = new ArrayList<PersonalityAlbum>();
	private int page_size = 10;
	private int page = 1;
	private boolean isRefreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jingpin);
		
		tv_title.setText("相册相框");
		
		ptr_gridView = (PullToRefreshGridView) findViewById(R.id.ptr_gridview);
		ptr_gridView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_gridView.setOnRefreshListener(this);
		getListFromServer(String.valueOf(page_size), String.valueOf(page));
	}

	private void getListFromServer(String page_size, final String page) {

		final RequestParams params = new RequestParams();

			params.addQueryStringParameter("quname", "东华门街道");
			
			params.addQueryStringParameter("typesy", typesy);

		params.addQueryStringParameter("page_size", page_size);
		params.addQueryStringParameter("page", page);

		HttpRequestFactory
				.sendGetRequest(MyUrlUtils
						.getFullURL("/aiyx/service/index.php?controller=framelist"),params,
						new HttpRequestAdapter<GsonObjModel<List<PersonalityAlbum>>>() {

							@Override
							public void onHttpCodeIsSuccess(
									GsonObjModel<List<PersonalityAlbum>> result) {
								// Only code "10000" is treated as success. Only then is the list
								// updated; onEnd ends the refresh.
								if ("10000".equals(result.code)) {
									infos = result.resultCode;
									// A page-1 answer replaces everything, so pulling down after
									// loading pages 1 to 3 shows only the fresh first page.
									if ("1".equals(page)) {
										copyOfInfos.clear();
									}
									copyOfInfos.addAll(infos);
									// Storing the page that arrived means a failed pull-up leaves
									// page unchanged: after page 2, a failed request for 3 is
									// retried as 3 next time.
									XiangkuangkuoyinActivity.this.page = Integer.parseInt(page);
									if (adapter == null) {
										adapter = new MyAdapter(
												XiangkuangkuoyinActivity.this,
												copyOfInfos,
												R.layout.item_gv_personality_album);
										ptr_gridView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
									// The listener is set again on each successful page; it reads
									// copyOfInfos at tap time, so positions match the merged list.
									ptr_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											 Intent intent =new Intent(XiangkuangkuoyinActivity.this,XiangkuangkuoyinDetailActivity.class);
											 intent.putExtra("id", copyOfInfos.get(position).id);
											 startActivity(intent);
										}
									});
								}
								super.onHttpCodeIsSuccess(result);
							}

							@Override
							public void onHttpCodeIsError(BaseModel result) {
								// Shows the server's message for an error code; the list and page
								// stay as they were.
								ToastUtil.show(XiangkuangkuoyinActivity.this,
										result.message);
								super.onHttpCodeIsError(result);
							}

							// Runs after every answer, failure or cancel, so a later pull is heard.
							@Override
							public void onEnd() {
								isRefreshing = false;

								ptr_gridView.onRefreshComplete();
							}

						});
	}

	class MyAdapter extends CommonAdapter<PersonalityAlbum> {

		private List<PersonalityAlbum> list;

		public MyAdapter(Context context, List<PersonalityAlbum> data,
				int itemLayoutId) {
			super(context, data, itemLayoutId);
			this.list = data;
		}

		@Override
		public void setData(ViewHolder holder, int position) {
			PersonalityAlbum info = this.list.get(position);
			holder.setText(R.id.item_gexing_goodname, info.goodname);
			holder.setText(R.id.item_gexing_price, info.price + "元");
			ImageView image = (ImageView) holder.getView(R.id.item_gexing_img);
			// The relative image path from the server is prefixed with /aiyx/ before loading.
			BitmapHelp1.displayOnImageView(
					XiangkuangkuoyinActivity.this,
					image,
					"/aiyx/" + info.imgurl,
					R.drawable.ease_default_avatar);
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (!isRefreshing) {
			isRefreshing = true;
			// page moves only when the page asked for has arrived.
			if (ptr_gridView.isHeaderShown()) {
				getListFromServer(String.valueOf(page_size),
						"1");
			} else if (ptr_gridView.isFooterShown()) {
				getListFromServer(String.valueOf(page_size),
						String.valueOf(page + 1));
			}
		} else {
			// A pull made while a request is still pending only closes the pull gesture; no second
			// request is sent.
			ptr_gridView.onRefreshComplete();
		}

	}
}
