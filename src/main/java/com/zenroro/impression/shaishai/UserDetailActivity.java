/*
 * Shows another user's profile above a pull-to-refresh list of that user's posts, and lets the
 * viewer add them as a friend, chat, or praise and open posts. onCreate reads the "userid" extra
 * and starts two independent POST requests: getUserDetail fills the header views and sets info,
 * and getUserDongTai loads one page of posts into copyOfInfos. onRefresh reloads page 1 on a pull
 * down or asks for the next page on a pull up, and the isRefreshing flag keeps one list request in
 * flight at a time. MyAdapter binds each post row, firing a praise-status request per row when
 * logged in and wiring an HAdapter image strip to a large preview image.
 */
package com.zenroro.impression.shaishai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenor.UserInfo;
import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.ShaiShaiInfo;
import com.zenroro.impression.im.AddFriendRequestActivity;
import com.zenroro.impression.im.ChatActivity;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Header layout inflated by initView and added to the list, so the profile scrolls together
	 * with the posts; every header field below is looked up inside it.
	 */
	private View view;
	private TextView tv_add_friend;
	private TextView tv_to_chat;
	private PullToRefreshListView ptr_listView;

	private ImageView iv_pic;
	private TextView tv_nickname;
	private TextView tv_sex;

	private TextView tv_gqstate;
	private TextView tv_age;
	private TextView tv_jobs;
	private TextView tv_signmes;
	private TextView tv_introduce;
	private TextView tv_address;
	private TextView tv_isfriend;
	private MyAdapter adapter;

	private UserInfo info;
	private ImageView iv_bg;

	/**
	 * Holds only the rows of the latest page received, while copyOfInfos accumulates every page
	 * shown.
	 */
	private List<ShaiShaiInfo> infos;
	/**
	 * The same list object is handed to MyAdapter, so adding rows here and calling
	 * notifyDataSetChanged is enough to show them.
	 */
	private List<ShaiShaiInfo> copyOfInfos = new ArrayList<ShaiShaiInfo>();

	private int page_size = 10;
	/**
	 * Page number, 1-based, of the last page requested; onRefresh resets it to 1 or increments it,
	 * and the request callbacks step it back when a later page yields nothing.
	 */
	private int page = 1;
	private String id;
	/**
	 * Set when a pull starts a request; cleared when getUserDongTai's request answers or fails.
	 */
	private boolean isRefreshing = false;
	/**
	 * Thumbnail last highlighted in any row's image strip; one field is shared across all rows, so
	 * clicking a thumbnail in one post clears the highlight in another.
	 */
	private View mOldView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		// initView must run before setListener, which looks up its click targets in the header
		// view that initView creates.
		initView();
		setListener();
		id = getIntent().getStringExtra("userid");
		// Without a userid extra no request is sent and the screen stays with empty header fields
		// and no rows.
		if (id != null) {
			getUserDetail(id);
			getUserDongTai(id, String.valueOf(page_size), String.valueOf(page));
		}
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// Click targets live in the list header rather than the activity layout, so they are found
		// through view.
		view.findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		view.findViewById(R.id.tv_to_add_friend).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null token means not logged in; the toast asks the user to log in
						// first and nothing else happens.
						if (MyApplication.getToken() == null) {
							ToastUtil.show(UserDetailActivity.this, "请先登录");
						} else if (info != null) {
							// info is null until the profile has arrived.
							Intent intent = new Intent(UserDetailActivity.this,
									AddFriendRequestActivity.class);
							intent.putExtra("hxid", info.hxid);
							startActivity(intent);
						}
					}
				});

		view.findViewById(R.id.tv_to_chat).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MyApplication.getToken() == null) {
							ToastUtil.show(UserDetailActivity.this, "请先登录");
						} else if (info != null) {
							// Compares the logged-in user's chat account name with the profile's
							// hxid, so a user opening their own profile gets a toast instead of a
							// chat with themselves.
							if (MyApplication.userInfo.huanxinusername
									.equals(info.hxid)) {
								ToastUtil.show(UserDetailActivity.this,
										"不能和自己聊天");
							} else {
								Intent intent = new Intent(
										UserDetailActivity.this,
										ChatActivity.class);
								intent.putExtra("userId", info.hxid);
								startActivity(intent);
							}
						}
					}

				});
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		view = LayoutInflater.from(this).inflate(
				R.layout.layout_other_detail_head, null);
		tv_add_friend = (TextView) view.findViewById(R.id.tv_to_add_friend);
		tv_to_chat = (TextView) view.findViewById(R.id.tv_to_chat);
		tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		tv_age = (TextView) view.findViewById(R.id.tv_age);
		tv_sex = (TextView) view.findViewById(R.id.tv_sex);
		tv_signmes = (TextView) view.findViewById(R.id.tv_signmes);
		tv_gqstate = (TextView) view.findViewById(R.id.tv_gqstate);
		tv_jobs = (TextView) view.findViewById(R.id.tv_jobs);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_isfriend = (TextView) view.findViewById(R.id.tv_isfriend);
		iv_bg = (ImageView) view.findViewById(R.id.iv_background);
		ptr_listView = (PullToRefreshListView) findViewById(R.id.refr_list);
		// BOTH enables pull down, which reloads page 1, and pull up, which loads the next page;
		// onRefresh tells them apart.
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_listView.setOnRefreshListener(this);
		ptr_listView.getRefreshableView().addHeaderView(view);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param id
	 */
	private void getUserDetail(String id) {
		// The profile request sends the viewer's token along with the id of the profile to load.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("id", id);
		HttpRequestFactory.sendPostRequest(MyUrlUtils
				.getFullURL("/aiyx/service/index.php?controller=idziliao"),
				params, new HttpRequestAdapter<GsonObjModel<UserInfo>>() {
					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<UserInfo> result) {
						// "10000" is the success code checked by every request here; other codes
						// leave the header unchanged.
						if ("10000".equals(result.code)) {
							info = result.resultCode;
							if (info != null) {
								tv_nickname.setText(info.nickname);
								tv_signmes.setText(info.signmes);
								tv_age.setText(info.age);
								tv_sex.setText(info.sex);
								tv_introduce.setText(info.introduce);
								tv_gqstate.setText(info.gqstate);
								tv_jobs.setText(info.jobs);
								tv_address.setText(info.region);
								// A fried value of "0" shows the stranger label; any other value,
								// including null, shows the friend label.
								if ("0".equals(info.fried)) {
									tv_isfriend.setText("陌生人");
								} else
									tv_isfriend.setText("好友");
								BitmapHelp1.displayOnImageView(
										UserDetailActivity.this, iv_pic,
										"/aiyx/" + info.imgurl,
										R.drawable.friends_sends_pictures_no,
										R.drawable.friends_sends_pictures_no);
							}
						}
					}

					@Override
					public void onHttpCodeIsError(BaseModel result) {
						// Code 20000 closes the screen after the toast.
						ToastUtil.show(UserDetailActivity.this, "该用户不存在");
						finish();
						super.onHttpCodeIsError(result);
					}
				});
	}

	/**
	 * 获取用户的动态
	 * 
	 * @param id
	 * @param pageSize
	 * @param page
	 */
	private void getUserDongTai(String id, String pageSize, final String page) {
		// Page size and page go as strings; the callbacks compare the captured page string with
		// "1" to tell a first page from a later one.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", id);
		params.addBodyParameter("page_size", pageSize);
		params.addBodyParameter("page", page);
		HttpRequestFactory
				.sendPostRequest(
						MyUrlUtils
								.getFullURL("/aiyx/service/index.php?controller=medynamiclist"),
						params,
						new HttpRequestAdapter<GsonObjModel<List<ShaiShaiInfo>>>() {
							@Override
							public void onHttpCodeIsSuccess(
									GsonObjModel<List<ShaiShaiInfo>> result) {
								if ("10000".equals(result.code)) {
									infos = result.resultCode;
									// Page 1 replaces the list rather than appending, so a pull
									// down never duplicates rows.
									if ("1".equals(page)) {
										copyOfInfos.clear();
									}
									copyOfInfos.addAll(infos);
									// A later page with no rows takes the counter back, so the
									// next pull up asks for that page again.
									if (infos.size() == 0 && !"1".equals(page)) {
										UserDetailActivity.this.page--;
									}
									// The adapter is created on the first successful page and
									// reused afterwards, since it shares copyOfInfos.
									if (adapter == null) {
										adapter = new MyAdapter(
												UserDetailActivity.this,
												copyOfInfos,
												R.layout.item_shaishai_list);
										ptr_listView.setAdapter(adapter);
									} else
										adapter.notifyDataSetChanged();
									isRefreshing = false;
									ptr_listView.onRefreshComplete();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(UserDetailActivity.this, msg, Toast.LENGTH_SHORT)
										.show();
								// A failed later page rolls the counter back, for example page 3
								// failing sets page to 2, so the next pull up asks for 3 again.
								if (!"1".equals(page)) {
									UserDetailActivity.this.page--;
								}
								isRefreshing = false;
								ptr_listView.onRefreshComplete();
								super.onFailure(error, msg);
							}

							@Override
							public void onHttpCodeNoTokenError(BaseModel result) {
								Toast.makeText(UserDetailActivity.this,
										result.message, Toast.LENGTH_SHORT).show();
								// A page that was not loaded is asked for again by the next
								// pull up.
								if (!"1".equals(page)) {
									UserDetailActivity.this.page--;
								}
								isRefreshing = false;
								ptr_listView.onRefreshComplete();
							}
						});
	}

	/**
	 * 设置PullToRefreshListView高度，动态计算它的子项高度总和
	 * 
	 * @param listView
	 */
	public void setListViewHeight(PullToRefreshListView listView) {
		// When header views are present, ListView returns a wrapping adapter, so the count
		// includes the profile header as well as the post rows.
		ListAdapter listAdapter = listView.getRefreshableView().getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// Measuring with 0, 0 passes UNSPECIFIED specs, so each row reports its natural
			// height.
			listItem.measure(0, 0); // 计算子项的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Sums row heights plus one divider between each pair of rows; three rows of 100 px with a
		// 2 px divider give 300 + 2 * 2 = 304.
		params.height = totalHeight
				+ (listView.getRefreshableView().getDividerHeight() * (listAdapter
						.getCount() - 1));
		// params.height最后得到的整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull that arrives while a request is pending starts nothing new.
		if (!isRefreshing) {
			isRefreshing = true;
			// Pull down restarts at page 1; pull up increments page, for example from 1 to 2,
			// before requesting.
			if (ptr_listView.isHeaderShown()) {
				page = 1;
				getUserDongTai(id, String.valueOf(page_size),
						String.valueOf(page));
			} else if (ptr_listView.isFooterShown()) {
				page++;
				getUserDongTai(id, String.valueOf(page_size),
						String.valueOf(page));
			}
		} else {
			// Completing at once closes the pull indicator that this ignored pull opened.
			ptr_listView.onRefreshComplete();
		}
	}

	/**
	 * Binds one post row: text, praise count and state, comment and avatar clicks, location, and
	 * the large image with its thumbnail strip.
	 */
	class MyAdapter extends CommonAdapter<ShaiShaiInfo> {
		private List<ShaiShaiInfo> shaishaiInfos;
		/**
		 * Replaced with a new HAdapter on every row bind, so it only refers to the most recently
		 * bound row's strip.
		 */
		private HAdapter hAdapter;

		public MyAdapter(Context context, List<ShaiShaiInfo> shaishaiInfos,
				int resId) {
			super(context, shaishaiInfos, resId);
			this.shaishaiInfos = shaishaiInfos;
		}

		@Override
		public void setData(ViewHolder holder, int position) {
			// The item comes from the shared copyOfInfos list, so changes praise makes to point
			// show up when the row is bound again.
			final ShaiShaiInfo info = shaishaiInfos.get(position);
			holder.setText(R.id.tv_nickname, info.nickname);
			holder.setText(R.id.tv_text, info.text);
			holder.setText(R.id.tv_date, info.time);
			final TextView praiseText = holder.getText(R.id.tv_praise);
			praiseText.setText(String.valueOf(info.point));
			final ImageView praiseIcon = (ImageView) holder
					.getView(R.id.iv_praise_icon);
			// Each bind starts from the unpraised icon, because a recycled row may still show the
			// praised icon of a different post.
			praiseIcon.setBackgroundResource(R.drawable.icon_praise_pre);
			// The post the icon shows now, so a late praise list for an earlier post is not applied.
			praiseIcon.setTag(info.id);
			// Praise state is only fetched when logged in; logged-out users always see the
			// unpraised icon.
			if (MyApplication.getToken() != null) {
				checkIsPraised(praiseIcon, info.id);
			}
			holder.setText(R.id.tv_comment, info.comment);
			holder.getView(R.id.ll_praise).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (MyApplication.getToken() == null) {
								Toast.makeText(UserDetailActivity.this, "请先登录",
										Toast.LENGTH_SHORT).show();
							} else
								praise(info, praiseIcon, praiseText);
						}
					});
			holder.getView(R.id.ll_comment).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(UserDetailActivity.this,
									ShaiShaiDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean", info);
							in.putExtras(bundle);
							startActivity(in);
						}

					});
			final ImageView image = (ImageView) holder.getView(R.id.iv_head);
			BitmapHelp1.displayOnImageView(UserDetailActivity.this, image,
					"/aiyx/" + info.touxiang, R.drawable.friends_sends_pictures_no,
					R.drawable.friends_sends_pictures_no);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserDetailActivity.this,
							UserDetailActivity.class);
					// Tapping an avatar opens another instance of this screen for that post's
					// author.
					intent.putExtra("userid", info.userid);
					startActivity(intent);
				}
			});
			TextView location = holder.getText(R.id.tv_location);
			// Only an empty address hides the location; a null address leaves the view visible.
			if ("".equals(info.adress)) {
				location.setVisibility(View.GONE);
			} else {
				location.setVisibility(View.VISIBLE);
				location.setText(info.adress);
			}

			final ImageView bigImage = (ImageView) holder
					.getView(R.id.iv_big_image);
			final HorizontalListView horizonListview = (HorizontalListView) holder
					.getView(R.id.horizon_listview);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Starts at ten screen heights so that the first image with a known height replaces
			// it, and the loop keeps the smallest imgh with its matching imgw.
			int imageHeight = dm.heightPixels * 10;
			int imageWidth = dm.widthPixels;
			List<ShaiShaiInfo.ImgInfo> images = info.img;
			// A post with no images shows neither the big image nor the strip.
			bigImage.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
			horizonListview.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
			// Any image with an empty or null imgh hides both the big image and the strip for the
			// whole post, even if other images have sizes.
			for (int i = 0; i < images.size(); i++) {
				if ("".equals(images.get(i).imgh)
						|| images.get(i).imgh == null) {
					bigImage.setVisibility(View.GONE);
					horizonListview.setVisibility(View.GONE);
					continue;
				}
				int tempHeight = Integer.parseInt(images.get(i).imgh);
				if (imageHeight > tempHeight) {
					imageHeight = tempHeight;
					imageWidth = Integer.parseInt(images.get(i).imgw);
				}
			}
			// Scales the chosen image to the screen width; on a 1080 px wide screen, images of
			// 600x800 and 300x400 pick 400 high by 300 wide, giving 400 / 300 * 1080 = 1440, and
			// the view gets 1420.
			imageHeight = (int) ((float) imageHeight / imageWidth * dm.widthPixels);
			bigImage.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels,
					imageHeight - 20));
			final List<ShaiShaiInfo.ImgInfo> imgs = info.img;
			// The strip adapter gets the big image so that it can show the post's first image
			// there.
			hAdapter = new HAdapter(UserDetailActivity.this, imgs,
					R.layout.item_simple_imageview, bigImage);
			horizonListview.setAdapter(hAdapter);
			horizonListview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (!"".equals(imgs.get(position).url)
									&& imgs.get(position).url != null) {
								BitmapHelp1.displayOnImageView(
										UserDetailActivity.this, bigImage,
										"/aiyx/" + imgs.get(position).url,
										R.drawable.friends_sends_pictures_no,
										R.drawable.friends_sends_pictures_no);
							}
							// The clicked thumbnail is highlighted and the one in mOldView, if
							// different, is reset to transparent.
							view.setBackgroundColor(0xFFFF4444);
							if (mOldView != null && mOldView != view) {
								mOldView.setBackgroundColor(Color.TRANSPARENT);
							}
							mOldView = view;
						}
					});
			bigImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(UserDetailActivity.this,
							ShaiShaiDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", info);
					in.putExtras(bundle);
					startActivity(in);
				}

			});
		}
	}

	/**
	 * 检查用户是否点赞过
	 * 
	 * @param image
	 * @param id
	 */
	public void checkIsPraised(final ImageView image, final String id) {
		// Sends only the token, so each call returns the viewer's whole praise list, and one such
		// call goes out for every row bound while logged in.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		HttpRequestFactory
				.sendPostRequest(
						MyUrlUtils
								.getFullURL("/aiyx/service/index.php?controller=pointlist"),
						params,
						new HttpRequestAdapter<GsonObjModel<List<PraiseInfo>>>() {
							@Override
							public void onHttpCodeIsSuccess(
									GsonObjModel<List<PraiseInfo>> result) {
								if ("10000".equals(result.code)) {
									List<PraiseInfo> infos = result.resultCode;
									// A row matches when the record's d_id equals the post id and
									// the icon's tag still holds that same id.
									for (PraiseInfo info : infos) {
										// This only sets the praised icon; posts with no matching
										// d_id, and a row rebound since for another post, keep the
										// icon's current background.
										if (id.equals(info.d_id) && id.equals(image.getTag())) {
											image.setBackgroundResource(R.drawable.icon_praise_after);
										}
									}
								}
							}
						});
	}

	/**
	 * 点赞
	 * 
	 * @param info
	 * @param praiseIcon
	 * @param pointText
	 */
	protected void praise(final ShaiShaiInfo info,
			final ImageView praiseIcon, final TextView pointText) {
		// The same request both praises and unpraises; the server's reply message tells which one
		// happened.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("d_id", info.id);
		HttpRequestFactory.sendPostRequest(
				MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=point"),
				params, new HttpRequestAdapter<GsonObjModel<String>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
						if ("10000".equals(result.code)) {
							// Only the exact praise-success message counts as a new praise; any
							// other message on a "10000" reply is treated as a removed praise.
							if ("点赞成功".equals(result.message)) {
								// Changing point on the list item, not just the text view, keeps
								// the count when the row is bound again.
								info.point++;
								praiseIcon
										.setBackgroundResource(R.drawable.icon_praise_after);
								pointText.setText(String.valueOf(info.point));
							} else {
								info.point--;
								praiseIcon
										.setBackgroundResource(R.drawable.icon_praise_pre);
								pointText.setText(String.valueOf(info.point));
							}
						}
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						ToastUtil.show(result.message);
					}
				});
	}

	/**
	 * Adapter for one post's thumbnail strip; it also fills the shared big image with the post's
	 * first picture.
	 */
	class HAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater mInflater;
		private List<ShaiShaiInfo.ImgInfo> imgs;
		private ImageView bigImage;

		public HAdapter(Context context, List<ShaiShaiInfo.ImgInfo> imgs, int resId,
				ImageView bigImage) {
			this.imgs = imgs;
			this.bigImage = bigImage;
			this.context = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		/**
		 * Reuses convertView and its ViewHolderForImage tag when given one, inflating the
		 * thumbnail layout only for new views.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderForImage holder = null;
			if (convertView == null) {
				holder = new ViewHolderForImage();
				convertView = mInflater.inflate(R.layout.item_simple_imageview,
						null);
				holder.mSmallImage = (ImageView) convertView
						.findViewById(R.id.iv_small_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderForImage) convertView.getTag();
			}
			String imgFullUrl = "/aiyx/" + imgs.get(position).url;
			// Every thumbnail bind reloads image 0 into the big image, so scrolling the strip
			// resets the preview to the first picture.
			if (imgs.size() > 0) {
				BitmapHelp1.displayOnImageView(UserDetailActivity.this, bigImage,
						"/aiyx/" + imgs.get(0).url,
						R.drawable.friends_sends_pictures_no,
						R.drawable.friends_sends_pictures_no);
			}
			BitmapHelp1.displayOnImageView(UserDetailActivity.this,
					holder.mSmallImage, imgFullUrl,
					R.drawable.friends_sends_pictures_no,
					R.drawable.friends_sends_pictures_no);
			return convertView;
		}
	}

	/**
	 * Caches the thumbnail ImageView on each recycled strip view.
	 */
	public static class ViewHolderForImage {
		public ImageView mSmallImage;
	}

	/**
	 * One praise record from the pointlist reply; only d_id, the praised post's id, is read here.
	 */
	class PraiseInfo {
		public String d_id;
		public String userid;
		public String id;
		public String m_time;
	}
}
