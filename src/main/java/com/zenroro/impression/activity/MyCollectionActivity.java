/*
 * Lists the signed-in user's collected goods page by page and lets the user open or remove each
 * one. getData posts the token with a page number and a page size of 10. Each reply is appended to
 * copyOfInfos, the one list the adapter reads, and a page-1 reply clears it first. Pull down
 * reloads page 1, pull up asks for the next page, and isRefreshing stops a second pull from
 * sending a request while one is pending. Deleting a row asks for confirmation, posts the item's
 * shopid, and removes the row only after the server reports success.
 */
package com.zenroro.impression.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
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
import com.zenroro.impression.home.GoodsDetailsActivity;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseTitleActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
	private PullToRefreshListView ptr_listView;
	private List<CollectionInfo> infos;
	/**
	 * Holds every loaded page. It is cleared and filled in place, never replaced, so the adapter
	 * built over it sees each change after notifyDataSetChanged.
	 */
	private List<CollectionInfo> copyOfInfos = new ArrayList<MyCollectionActivity.CollectionInfo>();
	private MyAdapter adapter;
	
	private int page_size = 10;
	/**
	 * Page last requested, starting at 1. Pull up increments it before sending, and a failure or
	 * an empty page undoes the increment.
	 */
	private int page = 1;
	/**
	 * True from a pull until its reply is handled. A pull that arrives meanwhile only closes its
	 * own indicator.
	 */
	private boolean isRefreshing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		tv_title.setText("我的收藏");
		
		initView();
		
		getData(String.valueOf(page_size),String.valueOf(page));
	}
	
	private void initView(){
		ptr_listView = (PullToRefreshListView) findViewById(R.id.refr_list);
		
		//ptr_listView初始化
		//上下拉刷新
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_listView.setOnRefreshListener(this);
		
		ptr_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(MyCollectionActivity.this, GoodsDetailsActivity.class);
				// position 0 is the pull-to-refresh header
				intent.putExtra("id", copyOfInfos.get(position-1).shopid);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isRefreshing) {
			isRefreshing = true;
			if (ptr_listView.isHeaderShown()) {//下拉
				page = 1;
				getData(String.valueOf(page_size),String.valueOf(page));
			}else if(ptr_listView.isFooterShown()){//上拉
				page ++;
				getData(String.valueOf(page_size),String.valueOf(page));
			}
		}else {
			ptr_listView.onRefreshComplete();
		}
	}
	
	
	/**
	 * The String parameters shadow the fields. The callbacks therefore compare against the page
	 * sent with this request and reach the field as MyCollectionActivity.this.page.
	 */
	private void getData(final String page_size,final String page){
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("page_size", page_size);
		params.addBodyParameter("page", page);
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=collmy"), params, 
				new HttpRequestAdapter<GsonObjModel<List<CollectionInfo>>>() {
			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<List<CollectionInfo>> result) {
				if("10000".equals(result.code)){
					infos = result.resultCode;
					// Example: with pages 1 and 2 shown, a pull down sends "1", so the list is
					// cleared and then holds only the fresh first page. A pull up instead sends
					// "3" and appends.
					if ("1".equals(page)) {
						copyOfInfos.clear();
					}
					copyOfInfos.addAll(infos);
					// The adapter is created on the first successful reply and reused afterwards.
					if (adapter == null) {
						adapter = new MyAdapter(MyCollectionActivity.this, copyOfInfos,R.layout.item_my_collection);
						ptr_listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					isRefreshing = false;
					ptr_listView.onRefreshComplete();
					if (infos.size() == 0) {
						Toast.makeText(MyCollectionActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						// The next pull up asks for this page again.
						if (!"1".equals(page)) {
							MyCollectionActivity.this.page--;
						}
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MyCollectionActivity.this, msg, Toast.LENGTH_SHORT).show();
				// Example: page was 2, pull up made it 3, and the request failed, so it returns to
				// 2 and the next pull up asks for page 3 again. Page 1 is never decremented, so
				// the page never drops below 1.
				if (!"1".equals(page)) {
					MyCollectionActivity.this.page--;
				}
				isRefreshing = false;
				ptr_listView.onRefreshComplete();
				super.onFailure(error, msg);
			}
			
			@Override
			public void onHttpCodeNoTokenError(BaseModel result) {
				Toast.makeText(MyCollectionActivity.this, result.message, Toast.LENGTH_SHORT).show();
				if (!"1".equals(page)) {
					MyCollectionActivity.this.page--;
				}
				isRefreshing = false;
				ptr_listView.onRefreshComplete();
			}

		});
	}
	
	
	//List_item所对应的bean类
	class CollectionInfo{
		/**
		 * One collected item from the reply. shopid is both the id extra for the details screen
		 * and the id sent for deletion.
		 */
		public String goodname;
		public String price;
		public String imgurl;
		public String shopid ;
		public String typejp;
	}
	
		
	class MyAdapter extends CommonAdapter<CollectionInfo>{
		/**
		 * Same list object as copyOfInfos, which getData passes in, so removals from copyOfInfos
		 * show up here.
		 */
		private List<CollectionInfo> infos;
		
		public MyAdapter(Context context, List<CollectionInfo> datas,
				int layoutId) {
			super(context, datas, layoutId);
			infos=datas;
		}

		@Override
		public void setData(ViewHolder holder, final int position) {
			holder.setText(R.id.item_lv_shoucang_name, infos.get(position).goodname);
			holder.setText(R.id.item_lv_shoucang_price, infos.get(position).price);
			
			ImageView image = (ImageView) holder.getView(R.id.item_lv_shoucang_picture);
			// The image path is imgurl prefixed with "/aiyx/", and the same drawable is given for
			// both fallback images.
			BitmapHelp1.displayOnImageView(MyCollectionActivity.this, image, "/aiyx/"+infos.get(position).imgurl, 
					R.drawable.friends_sends_pictures_no, R.drawable.friends_sends_pictures_no);
			
			ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
			iv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("确定要删除吗？");
					builder.setNegativeButton(" 取消 ", null);
					builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// The row is looked up by its bound position when the dialog is
							// confirmed. CollectionInfo does not override equals, so removal
							// matches by reference.
							delete(infos.get(position));
						}
					});
					builder.create().show();
				}
				
			});
			
		}
		
		protected void delete(final CollectionInfo toDelete){
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", MyApplication.userInfo.token);
			// toDelete is kept so that the success callback removes this exact object, wherever it
			// sits in the list by then.
			params.addBodyParameter("id", toDelete.shopid);
			HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=colldel"), params, new HttpRequestAdapter<GsonObjModel<String>>() {
				@Override
				public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
					if ("10000".equals(result.code)) {
						// Nothing changes locally unless the server answers "10000".
						copyOfInfos.remove(toDelete);
						adapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(MyCollectionActivity.this, msg, Toast.LENGTH_SHORT).show();
					super.onFailure(error, msg);
				}

				@Override
				public void onHttpCodeNoTokenError(BaseModel result) {
					Toast.makeText(MyCollectionActivity.this, result.message, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	}

	
	
	
}
