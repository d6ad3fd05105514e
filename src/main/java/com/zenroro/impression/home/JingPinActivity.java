/*
 * Shows a pull-to-refresh grid of products that are fetched page by page from a list service, ten
 * per page. onCreate loads page 1. A pull at the top reloads page 1, and a pull at the bottom asks
 * for the page after the last one received. Each successful answer either resets or extends the
 * shared copyOfInfos list that the adapter reads, and records the page number. The isRefreshing
 * flag, set in onRefresh and cleared in onEnd, lets a pull start a request only when no request
 * from an earlier pull is pending.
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
import com.zenroro.impression.bean.ProductInfo;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JingPinActivity extends BaseTitleActivity implements  PullToRefreshBase.OnRefreshListener<GridView>{

	private MyAdapter adapter;
	private PullToRefreshGridView ptr_gridView;
	private List<ProductInfo> infos;
	/**
	 * Sent unchanged as the typejp query value with every request.
	 */
	private String typejp = "1";
	/**
	 * Holds every page received so far, in arrival order. The adapter is built on this same list
	 * object, so it is cleared and refilled in place and never replaced.
	 */
	private List<ProductInfo> copyOfInfos = new ArrayList<ProductInfo>();
	private int page_size = 10;
	/**
	 * Number of the last page that came back with code 10000. It starts at 1 for the first load,
	 * and footer pulls ask for page + 1.
	 */
	private int page = 1;
	private boolean isRefreshing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jingpin);
		tv_title.setText("套系定制");
		ptr_gridView = (PullToRefreshGridView) findViewById(R.id.ptr_gridview);
		// BOTH allows pulls from the top and from the bottom; onRefresh tells them apart by which
		// end is shown.
		ptr_gridView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_gridView.setOnRefreshListener(this);
		getListFromServer(String.valueOf(page_size),String.valueOf(page));
	}
	
	/**
	 * The parameters hide the fields of the same names, so the callback reaches the field as
	 * JingPinActivity.this.page.
	 */
	private void getListFromServer(final String page_size,final String page){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("quname", "东华门街道");
		params.addQueryStringParameter("typejp", typejp);
		params.addQueryStringParameter("page_size", page_size);
		params.addQueryStringParameter("page", page);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=jingpinlist"), params, new HttpRequestAdapter<GsonObjModel<List<ProductInfo>>>() {

			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<List<ProductInfo>> result) {
				// Any other code leaves the list, the page and the adapter as they were.
				if ("10000".equals(result.code)) {
					infos = result.resultCode;
					// Page 1 replaces the list and later pages append. For example, with page at
					// 2, a footer pull asks for "3", its items go after the first twenty, and page
					// becomes 3. A header pull then asks for "1", the list is cleared, and page
					// goes back to 1.
					if ("1".equals(page)) {
						copyOfInfos.clear();
					}
					copyOfInfos.addAll(infos);
					JingPinActivity.this.page = Integer.parseInt(page);
					// The first successful answer creates the adapter. Later answers only notify
					// it, because it already holds copyOfInfos.
					if (adapter == null) {
						adapter = new MyAdapter(JingPinActivity.this,copyOfInfos,R.layout.item_simple_gridview);
						ptr_gridView.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
					ptr_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(JingPinActivity.this, GoodsDetailsActivity.class);
							// position indexes copyOfInfos, the same list the adapter draws its
							// tiles from.
							intent.putExtra("id", copyOfInfos.get(position).id);
							intent.putExtra("imgurl", copyOfInfos.get(position).imgurl);
							startActivity(intent);
						}
					});
				}
				super.onHttpCodeIsSuccess(result);
			}
			
			@Override
			public void onHttpCodeIsError(BaseModel result) {
				ToastUtil.show(JingPinActivity.this, result.message);
				super.onHttpCodeIsError(result);
			}

			// Runs after every answer, failure or cancel. Until then, onRefresh will not start a
			// second request.
			@Override
			public void onEnd() {
				isRefreshing = false;
				ptr_gridView.onRefreshComplete();
			}
		});		
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (!isRefreshing) {
			isRefreshing = true;
			// Only the end that was pulled decides which page is fetched; page moves only when
			// that page has arrived.
			if (ptr_gridView.isHeaderShown()) {
				getListFromServer(String.valueOf(page_size),"1");
			} else if (ptr_gridView.isFooterShown()) {
				getListFromServer(String.valueOf(page_size),String.valueOf(page + 1));
			}
		} else {
			// A pull that comes while a request is pending is closed at once, so the pull
			// indicator does not stay open.
			ptr_gridView.onRefreshComplete();
		}
	}
	
	class MyAdapter extends CommonAdapter<ProductInfo> {
		private List<ProductInfo> list;

		public MyAdapter(Context context, List<ProductInfo> list, int resoure) {
			super(context, list, resoure);
			this.list = list;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void setData(ViewHolder helper, int position) {
			ProductInfo info = list.get(position);
			// Fills one tile from the product at position. The image path is the item's imgurl
			// prefixed with "/aiyx/", and the default avatar drawable is passed alongside it.
			helper.setText(R.id.item_jingpin_price, "￥" + info.price);
			helper.setText(R.id.item_jingpin_goodname, info.goodname);
			helper.setText(R.id.item_jingpin_studioname, info.studioname);
			ImageView image = (ImageView) helper.getView(R.id.item_jingpin_img);
			BitmapHelp1.displayOnImageView(JingPinActivity.this, image, "/aiyx/" + info.imgurl, R.drawable.ease_default_avatar);
		}
	}
}
