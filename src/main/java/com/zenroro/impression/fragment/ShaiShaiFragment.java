/*
 * Shows a paged feed of posts in a pull-to-refresh list. Three tabs each pick a different endpoint
 * path, and the third one needs a login token. interfaceUrl holds the chosen endpoint and page
 * holds the page number. getListFromServer replaces or appends rows in copyOfInfos, which the list
 * adapter reads, while getNewOrHotOrWithMeList always reloads page one and installs a new adapter.
 * Pulling down resets to page one, pulling up advances the page, and isRefreshing stops a second
 * pull while a request runs. Each row binds text, like state, avatar, location and an image strip
 * whose picked thumbnail is shown in a large image.
 */
package com.zenroro.impression.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.selvenor.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.ShaiShaiInfo;
import com.zenroro.impression.bean.ShaiShaiInfo.ImgInfo;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.shaishai.PublishActivity;
import com.zenroro.impression.shaishai.ShaiShaiDetailActivity;
import com.zenroro.impression.shaishai.UserDetailActivity;
import com.zenroro.impression.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ShaiShaiFragment extends Fragment implements OnClickListener,
		OnRefreshListener<ListView> {

	/**
	 * Request code for the publish screen. onActivityResult reloads the first tab only when that
	 * screen returns with this code and result code 12.
	 */
	protected static final int PUBLISH = 21;
	private Context mContext;
	private TextView tv_tag1;
	private TextView tv_tag2;
	private PullToRefreshListView ptr_listView;
	private TextView tv_tag0;
	/**
	 * Endpoint path for the list. The tab clicks change it, and it also decides whether the token
	 * is sent with the request.
	 */
	private String interfaceUrl = "/aiyx/service/index.php?controller=newdynamiclist";
	/**
	 * Rows of the last page the server returned. They are kept here only until they are copied
	 * into copyOfInfos.
	 */
	private List<ShaiShaiInfo> infos;
	private MyAdapter adapter;
	/**
	 * The one list the adapters are built on. It is cleared and refilled in place, so
	 * notifyDataSetChanged sees new rows without a new adapter.
	 */
	private List<ShaiShaiInfo> copyOfInfos = new ArrayList<ShaiShaiInfo>();
	private int page_size = 10;
	/**
	 * One-based number of the last page requested. A pull up raises it, and it is taken back when
	 * that page fails or comes back empty.
	 */
	private int page = 1;
	private View rootView;
	/**
	 * True from the moment a pull starts a request until that request's callback runs.
	 */
	private boolean isRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before setListener, because the listeners are attached to the fields
		// that initView fills.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_shaishai, null);
			mContext = rootView.getContext();
			initView(rootView);
			setListener(rootView);
			// Loads the first page once; a view shown again keeps its list, tab and page.
			setData();
		}
		// A kept view may still be attached to its previous container. Android lets a view have
		// only one parent, so it is detached before being returned.
		ViewGroup vp = (ViewGroup) rootView.getParent();
		if (vp != null) {
			vp.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Requests the page held in page from the current endpoint. On first load that is page 1 of
	 * the first tab.
	 */
	private void setData() {
		getListFromServer(String.valueOf(page_size), String.valueOf(page));
	}

	private void setListener(View view) {
		tv_tag1.setOnClickListener(this);
		// The first tab starts selected, which matches the starting value of interfaceUrl.
		tv_tag0.setSelected(true);
		tv_tag2.setOnClickListener(this);
		tv_tag0.setOnClickListener(this);
		view.findViewById(R.id.right_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Publishing needs a login. Without a token the user only gets a toast.
						if (MyApplication.getToken() == null) {
							ToastUtil.show(mContext, "请先登录");
						} else {
							Intent intent = new Intent(getActivity(),
									PublishActivity.class);
							startActivityForResult(intent, PUBLISH);
						}
					}
				});
		ptr_listView.setOnRefreshListener(this);
	}

	private void initView(View view) {
		tv_tag1 = (TextView) view.findViewById(R.id.tv_tag1);
		tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);
		tv_tag0 = (TextView) view.findViewById(R.id.tv_tag0);
		ptr_listView = (PullToRefreshListView) view.findViewById(R.id.refr_list);
		// BOTH enables pull down and pull up, and onRefresh tells them apart by which end is
		// shown.
		ptr_listView.setMode(Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		// Each tab marks itself selected, clears the other two, swaps the endpoint and reloads
		// from page one. Without a token the third tab only shows a toast, and the current tab and
		// list stay as they were.
		switch (v.getId()) {
		case R.id.tv_tag0:
			tv_tag0.setSelected(true);
			tv_tag1.setSelected(false);
			tv_tag2.setSelected(false);
			interfaceUrl = "/aiyx/service/index.php?controller=newdynamiclist";
			getNewOrHotOrWithMeList();
			break;
		case R.id.tv_tag1:
			tv_tag0.setSelected(false);
			tv_tag1.setSelected(true);
			tv_tag2.setSelected(false);
			interfaceUrl = "/aiyx/service/index.php?controller=hotdynamiclist";
			getNewOrHotOrWithMeList();
			break;
		case R.id.tv_tag2:
			if (MyApplication.getToken() == null) {
				ToastUtil.show(mContext, "请登录后再查看");
			} else {
				tv_tag0.setSelected(false);
				tv_tag1.setSelected(false);
				tv_tag2.setSelected(true);
				interfaceUrl = "/aiyx/service/index.php?controller=user&action=merelated";
				getNewOrHotOrWithMeList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the first tab as if it had been clicked, so the feed shows page one again after
		// a publish.
		if (requestCode == PUBLISH && resultCode == 12) {
			onClick(tv_tag0);
		}
	}

	/**
	 * page arrives as text and is compared with "1", so callers pass String.valueOf of the page
	 * field. Example: page is 2 and a pull up makes it 3; if page 3 comes back empty, page returns
	 * to 2 and the next pull up asks for 3 again.
	 */
	private void getListFromServer(String page_size, final String page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_size", page_size);// 显示条数
		params.addBodyParameter("page", page);// 第几页
		/*
		 * 当controller=user&action=merelated时，需要添加token参数
		 */
		if ("/aiyx/service/index.php?controller=user&action=merelated".equals(interfaceUrl)) {
			// Only the third endpoint sends a token, and it is taken from MyApplication.userInfo.
			params.addBodyParameter("token", MyApplication.userInfo.token);
		}
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL(interfaceUrl), 
				params, new HttpRequestAdapter<GsonObjModel<List<ShaiShaiInfo>>>(){
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<List<ShaiShaiInfo>> t) {
						// Only code "10000" updates the list and ends the refresh in this
						// callback.
						if("10000".equals(t.code)){
							infos = t.resultCode;
							if("1".equals(page)){// 若为刷新时，先清空数据
								copyOfInfos.clear();
							}
							copyOfInfos.addAll(infos);
							// A later page with no rows takes the counter back, so the next pull up
							// asks for that page again.
							if (infos.size() == 0 && !"1".equals(page)) {
								ShaiShaiFragment.this.page--;
							}
							// The first successful load creates the adapter on copyOfInfos. Later
							// loads only notify it, because it reads that same list.
							if(adapter==null){
								adapter = new MyAdapter(getActivity(), copyOfInfos, R.layout.item_shaishai_list);
								ptr_listView.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
							// Clearing the flag and ending the indicator lets the next pull start
							// a new request.
							isRefreshing = false; //进入该方法，则加载完成
							ptr_listView.onRefreshComplete();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// mContext, not getActivity(), which is null once the fragment is gone.
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						// A failed later page undoes the increment made by the pull up. Page 1 is
						// never lowered.
						if (!"1".equals(page)) {
							ShaiShaiFragment.this.page--;
						}
						isRefreshing = false;
						ptr_listView.onRefreshComplete();
						// The base adapter's own failure handling runs after the list state has
						// been restored.
						super.onFailure(error, msg);
					}
					@Override
					public void onHttpCodeNoTokenError(BaseModel t) {
						Toast.makeText(getActivity(), t.message,Toast.LENGTH_SHORT).show();
						// A page that was not loaded is asked for again by the next pull up.
						if (!"1".equals(page)) {
							ShaiShaiFragment.this.page--;
						}
						isRefreshing = false; //进入该方法，则加载完成
						ptr_listView.onRefreshComplete();
					}
				});
	}

	/**
	 * 要求参数：
	 * token：如果controller=user&action=merelated时需要传此参数，其他可不传此参数
	 * page_size=10，page=1
	 */
	private void getNewOrHotOrWithMeList() {
		// 切换列表后从第一页重新计数
		page = 1;
		// Sends a fixed page_size of 10 and page 1 rather than the fields, to match the page reset
		// above.
		RequestParams params = new RequestParams();
		params.addBodyParameter("page_size", "10");
		params.addBodyParameter("page", "1");
		/*
		 * 当controller=user&action=merelated时，需要添加token参数
		 */
		if ("/aiyx/service/index.php?controller=user&action=merelated".equals(interfaceUrl)) {
			params.addBodyParameter("token", MyApplication.userInfo.token);
		}
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL(interfaceUrl), 
				params, new HttpRequestAdapter<GsonObjModel<List<ShaiShaiInfo>>>(){
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<List<ShaiShaiInfo>> t) {
						if("10000".equals(t.code)){
							infos = t.resultCode;
							// Unlike getListFromServer, this always sets a new adapter, even when
							// one already exists. The list object it wraps stays the same.
							copyOfInfos.clear();
							copyOfInfos.addAll(infos);
							adapter = new MyAdapter(getActivity(), copyOfInfos, R.layout.item_shaishai_list);
							ptr_listView.setAdapter(adapter);
							isRefreshing = false; //进入该方法，则加载完成
							ptr_listView.onRefreshComplete();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A tab click never sets isRefreshing, so this failure path only shows the
						// message.
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						super.onFailure(error, msg);
					}
					@Override
					public void onHttpCodeNoTokenError(BaseModel t) {
						Toast.makeText(getActivity(), t.message,Toast.LENGTH_SHORT).show();
						isRefreshing = false; //进入该方法，则加载完成
						ptr_listView.onRefreshComplete();
					}
				});
	}
	
	/**
	 * 设置listview高度 适应所有数据
	 *
	 * @param mListView
	 */
	public void setListViewHeight(ListView mListView) {
		// Adds up the measured height of every row plus the dividers between rows, and sets that
		// total as the list's fixed height.
		ListAdapter listAdapter = mListView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Each row is built fresh with no recycled view, so getView runs once for every item.
			View listItem = listAdapter.getView(i, null, mListView);
			// measure(0, 0) passes MeasureSpec.UNSPECIFIED for both sides, so each row reports its
			// natural size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		// Example: three rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304 px.
		params.height = totalHeight + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
		mListView.setLayoutParams(params);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull made while a request is still running is ended at once so the indicator does not
		// keep spinning. The flag is cleared when the request answers or fails.
		if (!isRefreshing) {
			isRefreshing = true;
			// The header shows on a pull down, which restarts at page one. The footer shows on a
			// pull up, which asks for the next page. After the first load page is 1, so pull ups
			// send 2, then 3.
			if (ptr_listView.isHeaderShown()) {// 下拉刷新
				page = 1;
				getListFromServer(String.valueOf(page_size), String.valueOf(page));
			} else if (ptr_listView.isFooterShown()) {// 上拉加载下一页
				page++;
				getListFromServer(String.valueOf(page_size), String.valueOf(page));
			}
		} else {
			ptr_listView.onRefreshComplete();
		}
	}

	/**
	 * 这是一个内部类，用于横向图片列表
	 */
	class HAdapter extends BaseAdapter {

		/**
		 * Images of one post, in the order the strip shows them.
		 */
		private List<ImgInfo> imgs;
		private LayoutInflater mInflater;
		private Context context;
		/**
		 * Large image of the same row. The bind below and the row's click handler both load images
		 * into it.
		 */
		private ImageView bigImage;

		public HAdapter(Context context, List<ImgInfo> imgs, int resId,ImageView bigImage) {
			this.imgs = imgs;
			this.bigImage = bigImage;
			this.context = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public Object getItem(int position) {
			return imgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps its holder in its tag, so findViewById runs only when the cell
			// is first inflated.
			ViewHolderForImage holder = null;
			if (convertView == null) {
				holder = new ViewHolderForImage();
				convertView = mInflater.inflate(R.layout.item_simple_imageview, null);
				holder.mSmallImage = (ImageView) convertView.findViewById(R.id.iv_small_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderForImage) convertView.getTag();
			}
			// Image urls are relative, and "/aiyx/" is put in front of each one before it is
			// loaded.
			String imgFullUrl = "/aiyx/" + imgs.get(position).url;
			// Binding a cell at any position loads the post's first image into the large view, as
			// long as that url is not empty.
			if (imgs.size() > 0) {
				if (!"".equals(imgs.get(0).url)) {
					BitmapHelp1.displayOnImageView(getActivity(), bigImage, "/aiyx/" + imgs.get(0).url,
							R.drawable.friends_sends_pictures_no,R.drawable.friends_sends_pictures_no);
				}
			}
			BitmapHelp1.displayOnImageView(getActivity(), holder.mSmallImage, imgFullUrl, 
							R.drawable.friends_sends_pictures_no,R.drawable.friends_sends_pictures_no);
			return convertView;
		}

	}

	/**
	 * Holds the thumbnail view found once for each inflated strip cell.
	 */
	public static class ViewHolderForImage {
		public ImageView mSmallImage;

	}
	/**
	 * Binds one post per feed row. It reads the fragment's copyOfInfos list, so pages appended
	 * there appear after notifyDataSetChanged.
	 */
	class MyAdapter extends CommonAdapter<ShaiShaiInfo> {
		private List<ShaiShaiInfo> shaishaiInfos;
		/**
		 * Replaced by a new strip adapter on every bind. Only the last one is kept here.
		 */
		private HAdapter hAdapter;
		private Context context;

		public MyAdapter(Context context, List<ShaiShaiInfo> datas, int resId) {
			super(context, datas, resId);
			shaishaiInfos = datas;
			this.context = context;
		}

		@Override
		public void setData(com.zenroro.impression.im.ViewHolder holder, int position) {
			final ShaiShaiInfo info = shaishaiInfos.get(position);
			holder.setText(R.id.tv_nickname, info.nickname);
			holder.setText(R.id.tv_text, info.text);
			holder.setText(R.id.tv_date, info.time);
			final TextView praiseText = holder.getText(R.id.tv_praise);
			praiseText.setText(String.valueOf(info.point));
			final ImageView praiseIcon = (ImageView) holder.getView(R.id.iv_praise_icon);
			/*
			 * 判断是否已登录,若已登录，则去判断其是否已点赞该说说；若未登录，则不判断
			 */
			praiseIcon.setBackgroundResource(R.drawable.icon_praise_pre);
			// The post the icon shows now, so a late like list for an earlier post is not applied.
			praiseIcon.setTag(info.id);
			// Like state is fetched only for a logged-in user. Otherwise the icon keeps the
			// default background set just above.
			if (MyApplication.getToken() != null) {
				checkIsPraised(praiseIcon,info.id);
			}
			holder.setText(R.id.tv_comment, info.comment);
			holder.getView(R.id.ll_praise).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (MyApplication.getToken() == null) {//未登录状态
						Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
					}else{
						// Liking needs a token. The icon and count views of this row are passed
						// along, so the answer updates this row directly.
						praise(info,praiseIcon,praiseText);
					}
				}
			});
			holder.getView(R.id.ll_comment).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the detail screen with the whole post as the serializable extra
					// "bean". Clicking the large image does the same.
					Intent in = new Intent(getActivity(), ShaiShaiDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", info);
					in.putExtras(bundle);
					startActivity(in);
				}
			});
			ImageView image = (ImageView) holder.getView(R.id.iv_head);
			BitmapHelp1.displayOnImageView(getActivity(), image, 
							"/aiyx/" + info.touxiang, R.drawable.friends_sends_pictures_no,R.drawable.friends_sends_pictures_no);
			image.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(MyApplication.getToken() == null){
						ToastUtil.show(mContext, "请先登录");
					}else{
						Intent intent = new Intent(getActivity(),
								UserDetailActivity.class);
						intent.putExtra("userid", info.userid);
						startActivity(intent);
					}
				}
			});
			TextView location = holder.getText(R.id.tv_location);
			// Only an empty string hides the location. Any other value is shown as text.
			if ("".equals(info.adress)) {
				location.setVisibility(View.GONE);
			} else {
				location.setVisibility(View.VISIBLE);
				location.setText(info.adress);
			}
			final ImageView bigImage = (ImageView) holder.getView(R.id.iv_big_image);
			HorizontalListView horizonListview = (HorizontalListView) holder.getView(R.id.horizon_listview);
			// 得到屏幕的宽度和高度
			DisplayMetrics dm = new DisplayMetrics();
			// The screen metrics give the width the large image fills and the starting value for
			// the height search below.
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Ten screen heights is a start value larger than any expected image height, so the
			// first image with a height replaces it. A post with no images shows neither the big
			// image nor the strip.
			int imageHeight = dm.heightPixels * 10;
			int imageWidth = dm.widthPixels;
			List<ShaiShaiInfo.ImgInfo> images = info.img;
			bigImage.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
			horizonListview.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
			// 取高度最小的图片的宽高比作为大图的比例
			for (int i = 0; i < images.size(); i++) {
				// Among images with a height, the one with the smallest height supplies the aspect
				// ratio. An image with an empty or null height hides both the large image and the
				// strip, even when other images have sizes.
				if (!"".equals(images.get(i).imgh) && images.get(i).imgh!=null) {
					// imgh and imgw must be decimal integer strings, because Integer.parseInt
					// throws on anything else. imgw is parsed with no empty check.
					int tempHeight = Integer.parseInt(images.get(i).imgh);
					if (imageHeight>tempHeight) {
						imageHeight = tempHeight;
						imageWidth = Integer.parseInt(images.get(i).imgw);
					}
				}else{
					bigImage.setVisibility(View.GONE);
					horizonListview.setVisibility(View.GONE);
				}
			}
			// Example: on a screen 1080 wide, an image 800 wide and 600 high gives 600 / 800 *
			// 1080 = 810, so the large image becomes 1080 by 790 after the 20 px taken off below.
			imageHeight = (int)((float)imageHeight/imageWidth * dm.widthPixels);
			bigImage.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, imageHeight-20));
			
			final List<ImgInfo> imgs = info.img;
			// The strip adapter gets this row's large image, so the adapter and the item click
			// below both load into the same view.
			hAdapter = new HAdapter(getActivity(), imgs, R.layout.item_simple_imageview,bigImage);
			horizonListview.setAdapter(hAdapter);

			horizonListview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A picked thumbnail with a url is loaded into the large image. Its cell is
					// then highlighted, and the previous highlight is cleared.
					if (!"".equals(imgs.get(position).url) && imgs.get(position).url!=null) {
						BitmapHelp1.displayOnImageView(getActivity(), bigImage, "/aiyx/" + imgs.get(position).url,
								R.drawable.friends_sends_pictures_no,R.drawable.friends_sends_pictures_no);
					}
					view.setBackgroundColor(0xffff4444);
					// mOldView is a single fragment field shared by every row's strip, so picking
					// in one row clears the highlight left in another.
					if (mOldView != null && mOldView != view) {
						mOldView.setBackgroundColor(Color.TRANSPARENT);
					}
					mOldView = view;
				}
			});

			bigImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same detail screen and "bean" extra as the comment button of the row.
					Intent in = new Intent(getActivity(), ShaiShaiDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", info);
					in.putExtras(bundle);
					startActivity(in);
				}
			});
		}
	}

	/**
	 * The last highlighted thumbnail cell across all strips. It stays null until the first pick.
	 */
	private View mOldView;

	/**
	 * Sends one like request for the post, and the server's message sets the direction. "点赞成功"
	 * adds one and shows the liked icon. Any other success message subtracts one and shows the
	 * default icon. The count is stored on the post object itself, so a rebind shows the new
	 * value.
	 */
	protected void praise(final ShaiShaiInfo info,final ImageView praiseIcon,final TextView pointText) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("d_id", info.id);
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL(
						"/aiyx/service/index.php?controller=point"), params, new HttpRequestAdapter<GsonObjModel<String>>() {
							@Override
							public void onHttpCodeIsSuccess(GsonObjModel<String> t) {
								if ("10000".equals(t.code)) {
									if ("点赞成功".equals(t.message)) {
										info.point = info.point+1;
										praiseIcon.setBackgroundResource(R.drawable.icon_praise_after);
										pointText.setText(String.valueOf(info.point));
									}else{
										info.point = info.point-1;
										praiseIcon.setBackgroundResource(R.drawable.icon_praise_pre);
										pointText.setText(String.valueOf(info.point));
									}
								}
							}
							@Override
							public void onHttpCodeNoTokenError(BaseModel t) {
								// A token error only shows the server message. The icon and count
								// stay unchanged.
								ToastUtil.show(t.message);
							}
						});
	}

	/**
	 * 判断当前用户是否已赞此条说说
	 * @param image
	 */
	public void checkIsPraised(final ImageView image,final String id) {
		// Each bound row fetches the user's whole like list. The icon is marked liked when any
		// entry's d_id equals this post's id.
		RequestParams params1 = new RequestParams();
		params1.addBodyParameter("token", MyApplication.userInfo.token);
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL(
				"/aiyx/service/index.php?controller=pointlist"), params1,
				new HttpRequestAdapter<GsonObjModel<List<PraiseInfo>>>() {

					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<List<PraiseInfo>> t) {
						if ("10000".equals(t.code)) {
							List<PraiseInfo> infos = t.resultCode;
							for (PraiseInfo info : infos) {
								// The post id is compared against d_id of each like, so id must
								// not be null here. A row rebound since for another post is left
								// as it is.
								if (id.equals(info.d_id) && id.equals(image.getTag())) {
									image.setBackgroundResource(R.drawable.icon_praise_after);
								}
							}
						}
					}
				});
	}

	/**
	 * One entry of the user's like list. Only d_id is read, where it is matched against post ids.
	 */
	class PraiseInfo{
		public String id;
		public String userid;
		public String d_id;
		public String m_time;
	}
}
