/*
 * Shows one shared photo post, passed in as the "bean" extra, with its images, its praise state
 * and a threaded comment list. onCreate first builds a header view holding the post details and a
 * thumbnail strip. initView then attaches that header to the comment ListView and starts the first
 * comment fetch. The list is fetched again after a comment is posted and whenever ReplyActivity
 * returns REPLY_SUCCESS. Tapping a comment or a nested reply opens ReplyActivity for a result, and
 * tapping a thumbnail swaps the large image and points its click at ShowBigPic.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.ShaiShaiInfo;
import com.zenroro.impression.fragment.ShaiShaiFragment;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ShaiShaiDetailActivity extends BaseTitleActivity {

	/**
	 * The post from the launching Intent. It is read by the header, by comment submission and by
	 * every list fetch.
	 */
	private ShaiShaiInfo info;
	/**
	 * Replaced on each successful list fetch. The list's click handler indexes into it, offset by
	 * one for the header.
	 */
	private List<CommentInfo> commentInfos;

	private HAdapter hAdapter;

	/**
	 * Header built by initHeadView. It must exist before initView adds it to the list, which is
	 * why onCreate calls initHeadView first.
	 */
	private View view;

	private EditText edt_comment;

	private ListView listView;
	private CommentAdapter commentAdapter;

	private InputMethodManager inputMethodManager;

	/**
	 * REPLY is the request code used when opening ReplyActivity. REPLY_SUCCESS must equal the
	 * result that ReplyActivity sets.
	 */
	public static final int REPLY = 0x1f;
	public static final int REPLY_SUCCESS = 0x0d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaishai_detail);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		tv_title.setText("照片详情");

		// Expects extras to be present and "bean" to hold a ShaiShaiInfo, because both init
		// methods read info afterwards.
		info = (ShaiShaiInfo) getIntent().getExtras().getSerializable("bean");

		initHeadView();
		initView();
	}

	private void initView() {

		listView = (ListView) findViewById(R.id.comment_listview);
		// Adding the header shifts every comment's list position up by one.
		listView.addHeaderView(view);

		getCommentList(info.id);

		edt_comment = (EditText) findViewById(R.id.edt_comment);
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is judged only by whether a token exists.
				if (MyApplication.getToken() == null) {
					ToastUtil.show(ShaiShaiDetailActivity.this, "请先登录");
				} else {
					String comment = edt_comment.getText().toString().trim();

					if ("".equals(comment)) {
						ToastUtil.show(ShaiShaiDetailActivity.this, "评论内容不能为空");
					} else {
						submit(info.id, comment);
					}

				}

			}
		});

	}

	/**
	 * The last tapped thumbnail, kept so its highlight can be cleared when another one is tapped.
	 */
	private View mOldView;

	private void initHeadView() {
		view = LayoutInflater.from(this).inflate(
				R.layout.layout_shaishai_detail_head, null);
		final HorizontalListView horizon_listview = (HorizontalListView) view
				.findViewById(R.id.horizon_listview);
		TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_location = (TextView) view.findViewById(R.id.tv_location);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		TextView tv_praise = (TextView) view.findViewById(R.id.tv_praise);
		TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
		final ImageView iv_praise_icon = (ImageView) view
				.findViewById(R.id.iv_praise_icon);
		// The praise icon is checked only when a token exists, because that request sends it.
		if (MyApplication.getToken() != null) {
			checkIsPraised(iv_praise_icon, info.id);
		}

		final ImageView iv_bigImage = (ImageView) view
				.findViewById(R.id.iv_big_image);
		if (info != null) {
			tv_nickname.setText(info.nickname);
			tv_date.setText(info.time);
			// An empty address hides the location row, while a null address is simply set as the
			// text.
			if ("".equals(info.adress)) {
				tv_location.setVisibility(View.GONE);
			} else {
				tv_location.setText(info.adress);
			}
			tv_text.setText(info.text);
			tv_praise.setText(String.valueOf(info.point));
			tv_comment.setText(info.comment);
			BitmapHelp1.displayOnImageView(this, iv_head, "/aiyx/" + info.touxiang,
					R.drawable.friends_sends_pictures_no,
					R.drawable.friends_sends_pictures_no);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Starts the height well above any screen size, so the first image with a numeric height
		// replaces it. The loop keeps the smallest imgh, together with that image's imgw. Any
		// image with an empty or null height hides both the large image and the strip.
		int imageheight = dm.heightPixels * 10;
		int imagewidth = dm.widthPixels;
		List<ShaiShaiInfo.ImgInfo> img = info.img;
		for (int j = 0; j < img.size(); j++) {
			if ("".equals(img.get(j).imgh) || img.get(j).imgh == null) {
				iv_bigImage.setVisibility(View.GONE);
				horizon_listview.setVisibility(View.GONE);
			} else {
				// parseInt throws NumberFormatException if a height or width is not numeric.
				int temp = Integer.parseInt(img.get(j).imgh);
				if (imageheight > temp) {
					imageheight = temp;
					imagewidth = Integer.parseInt(img.get(j).imgw);
				}
			}

		}
		// Scales the chosen image to full screen width while keeping its aspect ratio. For
		// example, imgh 600 and imgw 400 on a 1080-pixel-wide screen give 600 / 400 * 1080 = 1620,
		// and the view is then set to 1620 - 20 = 1600.
		imageheight = (int) (imageheight / (float) imagewidth * dm.widthPixels);

		iv_bigImage.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels,
				imageheight - 20));

		hAdapter = new HAdapter(this, info.img, R.layout.item_simple_imageview,
				iv_bigImage);
		horizon_listview.setAdapter(hAdapter);
		horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The url is captured for both the display call and the ShowBigPic listener set
				// below.
				final String url = info.img.get(position).url;
				if (!"".equals(info.img.get(position).url)
						&& info.img.get(position) != null) {
					BitmapHelp1.displayOnImageView(ShaiShaiDetailActivity.this,
							iv_bigImage, "/aiyx/" + url,
							R.drawable.friends_sends_pictures_no,
							R.drawable.friends_sends_pictures_no);

				}
				// Marks the tapped thumbnail in red and resets the previous one to transparent.
				view.setBackgroundColor(0xFFFF4444);
				if ((mOldView != null) && (mOldView != view)) {
					mOldView.setBackgroundColor(Color.TRANSPARENT);
				}

				mOldView = view;
				// The large image's click listener is replaced on every thumbnail tap, so
				// ShowBigPic opens the last tapped image. Before any tap, no listener is set here.
				iv_bigImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShaiShaiDetailActivity.this,
								ShowBigPic.class);
						intent.putExtra("imgUrl", url);
						startActivity(intent);
					}
				});
			}
		});
	}

	/**
	 * Adapter for the thumbnail strip. It also holds the large ImageView so it can load the first
	 * image into it.
	 */
	class HAdapter extends BaseAdapter {

		private List<ShaiShaiInfo.ImgInfo> imgs;
		private Context context;
		private LayoutInflater mInflater;
		private ImageView bigImage;

		public HAdapter(Context context, List<ShaiShaiInfo.ImgInfo> img, int item,
				ImageView big_view) {
			this.imgs = img;
			this.bigImage = big_view;
			this.context = context;
			this.mInflater = (LayoutInflater) context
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in the view's tag when the strip recycles a row.
			ShaiShaiFragment.ViewHolderForImage holder = null;

			if (convertView == null) {
				holder = new ShaiShaiFragment.ViewHolderForImage();
				convertView = mInflater.inflate(R.layout.item_simple_imageview,
						null);
				holder.mSmallImage = (ImageView) convertView
						.findViewById(R.id.iv_small_pic);

				convertView.setTag(holder);
			} else {
				holder = (ShaiShaiFragment.ViewHolderForImage) convertView.getTag();
			}

			String imgFullUrl = "/aiyx/" + imgs.get(position).url;

			// Every row bind reloads the first image into the large view.
			if (imgs.size() > 0) {
				BitmapHelp1.displayOnImageView(ShaiShaiDetailActivity.this,
						bigImage, "/aiyx/" + imgs.get(0).url,
						R.drawable.friends_sends_pictures_no,
						R.drawable.friends_sends_pictures_no);

			}

			BitmapHelp1.displayOnImageView(ShaiShaiDetailActivity.this,
					holder.mSmallImage, imgFullUrl,
					R.drawable.friends_sends_pictures_no,
					R.drawable.friends_sends_pictures_no);

			return convertView;
		}

	}

	/**
	 * 点赞
	 */
	protected void praise() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);

		HttpRequestFactory.sendPostRequest(MyUrlUtils
				.getFullURL("/aiyx/service/index.php?controller=point"), params,
				new HttpRequestAdapter<GsonObjModel<String>>() {

					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<String> result) {

						String resultCode = result.resultCode;
						if ("success".equals(resultCode)) {

						}
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						ToastUtil.show(result.message);
					}
				});

	}

	/**
	 * 评论
	 */
	protected void submit(String id, String comment) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("d_id", id);
		params.addBodyParameter("text", comment);

		HttpRequestFactory.sendPostRequest(MyUrlUtils
				.getFullURL("/aiyx/service/index.php?controller=comment"), params,
				new HttpRequestAdapter<GsonObjModel<ReplyInfo>>() {

					// On success it shows the server message, hides the keyboard, fetches the
					// whole list again and clears the input. Unlike the list fetch, it does not
					// check the response code.
					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<ReplyInfo> result) {
						ToastUtil.show(result.message);
						hideSoftKeyboard();
						getCommentList(info.id);
						edt_comment.getText().clear();

					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						ToastUtil.show(result.message);
					}
				});

	}

	/**
	 * 获取评论列表
	 */
	protected void getCommentList(String d_id) {

		RequestParams params = new RequestParams();
		// The list is requested by post id alone, with no token.
		params.addBodyParameter("d_id", d_id);

		HttpRequestFactory.sendPostRequest(MyUrlUtils
				.getFullURL("/aiyx/service/index.php?controller=commentlist"), params,
				new HttpRequestAdapter<GsonObjModel<List<CommentInfo>>>() {

					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<List<CommentInfo>> result) {
						// Only code "10000" replaces the list. The comments arrive in the
						// resultCode field.
						if ("10000".equals(result.code)) {
							commentInfos = result.resultCode;

							// Each fetch builds a new adapter and click listener rather than
							// updating the old ones.
							commentAdapter = new CommentAdapter(
									ShaiShaiDetailActivity.this, commentInfos,
									R.layout.item_comment_list);

							listView.setAdapter(commentAdapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent,
										View view,
										int position,
										long id) {
									// position 0 is the header view
									if(position!=0){
										
										Intent intent = new Intent(	ShaiShaiDetailActivity.this,ReplyActivity.class);
										intent.putExtra("d_id",commentInfos.get(position-1).list_id );
										intent.putExtra("pid",commentInfos.get(position-1).id );
										intent.putExtra("mid",commentInfos.get(position-1).id );
										startActivityForResult(intent, REPLY);
									}
									
								}

								
							});
						}
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						// A no-token response swaps in an empty adapter, so comments from an
						// earlier fetch no longer show. The default handling then runs.
						commentInfos = new ArrayList<CommentInfo>();

						commentAdapter = new CommentAdapter(
								ShaiShaiDetailActivity.this, commentInfos,
								R.layout.item_comment_list);

						listView.setAdapter(commentAdapter);

						super.onHttpCodeNoTokenError(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the message is shown and the current list is left unchanged.
						ToastUtil.show(msg);
						super.onFailure(error, msg);
					}
				});
	}

	/**
	 * Binds each comment row, including its nested replies, which appear in an inner ListView.
	 */
	class CommentAdapter extends CommonAdapter<CommentInfo> {
		private List<CommentInfo> list;
		private Context context;

		public CommentAdapter(Context context, List<CommentInfo> list, int resId) {
			super(context, list, resId);
			this.list = list;
			this.context = context;
		}

		@Override
		public void setData(ViewHolder holder, final int position) {

			holder.setText(R.id.tv_name, list.get(position).nickname);
			holder.setText(R.id.tv_date, list.get(position).time);
			holder.setText(R.id.tv_text, list.get(position).text);

			ImageView head = (ImageView) holder.getView(R.id.iv_comment_head);
			BitmapHelp1.displayOnImageView(ShaiShaiDetailActivity.this, head,
					"/aiyx/" + list.get(position).imgurl, R.drawable.friends_sends_pictures_no,
					R.drawable.friends_sends_pictures_no);

			ListView replyListView = (ListView) holder.getView(R.id.reply_listview);

			// Each bind creates a new ReplyAdapter over that comment's call list.
			replyListView.setAdapter(new ReplyAdapter(context,
					list.get(position).call, R.layout.item_reply_list,
					list.get(position).nickname));
			
			replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int i, long id) {
					// position is final, so the listener keeps the comment row it was bound to,
					// and i indexes that comment's replies. The reply's list_id, id and mid are
					// sent as d_id, pid and mid.
					Intent intent = new Intent(	ShaiShaiDetailActivity.this,ReplyActivity.class);
					intent.putExtra("d_id",list.get(position).call.get(i).list_id );
					intent.putExtra("pid",list.get(position).call.get(i).id );
					intent.putExtra("mid",list.get(position).call.get(i).mid );
					startActivityForResult(intent, REPLY);
				}
			});
		}
	}

	class ReplyAdapter extends CommonAdapter<ReplyInfo> {
		private List<ReplyInfo> list;
		private Context context;

		public ReplyAdapter(Context context, List<ReplyInfo> list, int resId,
				String toName) {
			super(context, list, resId);

			this.list = list;
			this.context = context;

		}

		@Override
		public void setData(ViewHolder holder, int position) {
			ReplyInfo replyInfo = list.get(position);
			
			// Each reply row shows its text, sender name and recipient name.
			holder.setText(R.id.tv_text, replyInfo.text);
			holder.setText(R.id.tv_from_name, replyInfo.fromname);
			holder.setText(R.id.tv_to_name, replyInfo.toname);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful reply from ReplyActivity causes a new fetch. A cancelled reply leaves
		// the list as it was.
		if (requestCode == REPLY && resultCode == REPLY_SUCCESS) {

			getCommentList(info.id);

		}
	}

	/**
	 * Fetches every praise entry for the token and switches the icon to the praised drawable when
	 * an entry's d_id matches id. With no match, the icon stays as it was.
	 */
	public void checkIsPraised(final ImageView image, final String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);

		HttpRequestFactory.sendPostRequest(MyUrlUtils
				.getFullURL("/aiyx/service/index.php?controller=pointlist"), params,
				new HttpRequestAdapter<GsonObjModel<List<PraiseInfo>>>() {

					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<List<PraiseInfo>> result) {
						if ("10000".equals(result.code)) {
							List<PraiseInfo> infos = result.resultCode;
							// Inside this loop, info refers to the PraiseInfo entry, not to the
							// activity's post field.
							for (PraiseInfo info : infos) {
								if (id.equals(info.d_id)) {
									image
											.setBackgroundResource(R.drawable.icon_praise_after);
								}
							}
						}
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
					}
				});
	}

	/**
	 * Shape of one entry in the praise list. Only d_id is read.
	 */
	class PraiseInfo {
		public String d_id;
		public String id;
		public String m_time;
		public String userid;
	}

	/**
	 * 关闭键盘
	 */
	protected void hideSoftKeyboard() {
		// Skips hiding when the window's soft input mode is the hidden state. A focused view is
		// also needed, because its window token is what gets passed.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
