/*
 * Lists personalised gifts in a pull-to-refresh grid, using the same layout and paging scheme as
 * the product grid. The first load asks for page 1 with ten items. A pull at the top reloads page
 * 1, and a pull at the bottom requests page + 1. Successful answers with code 10000 reset or
 * extend copyOfInfos, which the adapter shares, and then store the page number. isRefreshing is
 * set by a pull and cleared in onEnd, which keeps a second pull from starting another request
 * meanwhile. Tapping a tile opens the gift's detail screen with its id.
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

public class PersonalityGiftActivity extends BaseTitleActivity implements PullToRefreshBase.OnRefreshListener<GridView> {

	private PullToRefreshGridView ptr_gridView;
	/**
	 * Sent unchanged as the typesy query value on every request.
	 */
	private String typesy = "1";
	private MyAdapter adapter;
	private List<PersonalityAlbum> infos;
	/**
	 * Accumulates all received pages. The adapter keeps a reference to this very list, so it must
	 * only be changed in place.
	 */
	private List<PersonalityAlbum> copyOfInfos = new ArrayList<PersonalityAlbum>();
	private int page_size = 10;
	/**
	 * Last page confirmed by a successful answer, starting at 1.
	 */
	private int page = 1;
	private boolean isRefreshing = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the product grid's layout, which supplies the ptr_gridview looked up below.
		setContentView(R.layout.activity_jingpin);
		tv_title.setText("个性礼品");
		ptr_gridView = (PullToRefreshGridView) findViewById(R.id.ptr_gridview);
		ptr_gridView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_gridView.setOnRefreshListener(this);
		getListFromServer(String.valueOf(page_size),String.valueOf(page));
	}
	
	/**
	 * page_size and page hide the fields, so the callback writes the field through
	 * PersonalityGiftActivity.this.page.
	 */
	private void getListFromServer(final String page_size,final String page){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("quname", "东华门街道");
		params.addQueryStringParameter("typesy", typesy);
		params.addQueryStringParameter("page_size", page_size);
		params.addQueryStringParameter("page", page);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("aiyx/service/index.php?controller=individualitylist"), params, new HttpRequestAdapter<GsonObjModel<List<PersonalityAlbum>>>() {

			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<List<PersonalityAlbum>> result) {
				// On any other code nothing changes, and the grid keeps its previous contents.
				if ("10000".equals(result.code)) {
					infos = result.resultCode;
					// Asking for "1" clears earlier pages. For example, after pages 1 and 2
					// (twenty items), a header pull shows only the new first ten and sets page to
					// 1. A footer pull instead fetches "3", and the list grows to thirty with page
					// set to 3.
					if ("1".equals(page)) {
						copyOfInfos.clear();
					}
					copyOfInfos.addAll(infos);
					PersonalityGiftActivity.this.page = Integer.parseInt(page);
					// Built once on copyOfInfos. After that, notifyDataSetChanged is enough,
					// because the adapter reads the same list.
					if (adapter == null) {
						adapter = new MyAdapter(PersonalityGiftActivity.this, copyOfInfos, R.layout.item_gv_personality_album);
						ptr_gridView.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
					ptr_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(PersonalityGiftActivity.this, PersonalityGiftDetailActivity.class);
							// Only the id is passed; the detail screen gets no image URL.
							intent.putExtra("id", copyOfInfos.get(position).id);
							startActivity(intent);
						}
					});
				}
				super.onHttpCodeIsSuccess(result);
			}

			@Override
			public void onHttpCodeIsError(BaseModel result) {
				ToastUtil.show(PersonalityGiftActivity.this, result.message);
				super.onHttpCodeIsError(result);
			}

			// Runs after every answer, failure or cancel. While the flag is set, further pulls are
			// ignored.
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
			// page moves only when the page asked for has arrived.
			if (ptr_gridView.isHeaderShown()) {
				getListFromServer(String.valueOf(page_size),"1");
			} else if (ptr_gridView.isFooterShown()) {
				getListFromServer(String.valueOf(page_size),String.valueOf(page + 1));
			}
		} else {
			// Ends a pull made while a request is pending, so its indicator closes without a new
			// fetch.
			ptr_gridView.onRefreshComplete();
		}
	}
	
	class MyAdapter extends CommonAdapter<PersonalityAlbum>{
		private List<PersonalityAlbum> list;
		
		public MyAdapter(Context context, List<PersonalityAlbum> list, int layoutId) {
			super(context, list, layoutId);
			this.list = list;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void setData(ViewHolder helper, int position) {
			// The price is shown with a "元" suffix, and the image is loaded from imgurl under
			// "/aiyx/", with the default avatar drawable passed alongside it.
			PersonalityAlbum info = list.get(position);
			helper.setText(R.id.item_gexing_goodname, info.goodname);
			helper.setText(R.id.item_gexing_price, info.price + "元");
			ImageView image = (ImageView) helper.getView(R.id.item_gexing_img);
			BitmapHelp1.displayOnImageView(PersonalityGiftActivity.this, image, "/aiyx/" + info.imgurl, R.drawable.ease_default_avatar);
		}

		
	}
}
