/*
 * Shows one personalized gift product: it loads the product named by the "id" extra from the
 * server, fills a header image and a list of text-and-image rows, and lets the user pick a gallery
 * photo that is shown on the header and can be dragged around. The "add to cart" and "buy now"
 * buttons each open a half-screen popup. The popup is built the first time and reused after that.
 * In it, a size grid and a color grid write the chosen size, price and color into fields of the
 * activity. The cart popup posts those fields and the picked photo file to the cart endpoint. The
 * buy popup packs them into a one-item JSON array and passes them to GexingOrderActivity. Both
 * buttons need a login token and a loaded detail.
 */
package com.zenroro.impression.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.modle.PersonalityAlbum;
import com.zenroro.impression.modle.PersonalityAlbum.ContentInfo;
import com.zenroro.impression.modle.PersonalityAlbum.Specification;
import com.zenroro.impression.order.GexingOrderActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The buttons register this activity as their click listener, so their clicks reach the onClick
 * override below, which first calls the base class handler.
 */
public class PersonalityGiftDetailActivity extends BaseTitleActivity {

	/**
	 * 立即购买
	 */
	private static final int BUY_NOW = 0xb;
	/**
	 * 加入购物车
	 */
	private static final int ADD_TO_SHOPPINGKART = 0xc;
	/**
	 * Created on the first "buy now" tap and reused on later taps, so the grid selections and the
	 * price text stay as they were between openings.
	 */
	private PopupWindow popupBuyNow;
	private TextView tv_buy_now;
	private TextView tv_add_to_shoppingkart;
	private PopupWindow popupShoppingKart;
	private WindowManager mWm;
	/**
	 * Read once in initView. The drag handler uses it as the bottom limit for the picked photo.
	 */
	private int screenHeight;
	private ListView contentListView;
	/**
	 * Stays null until the detail request succeeds. Both purchase buttons do nothing while it is
	 * null, because the popups read goodname, imgurl, specifications and color from it.
	 */
	private PersonalityAlbum info;
	private View headView;
	private ImageView iv_image;
	private ImageView iv_image_bg;
	private TextView tv_add_pic;
	/**
	 * Holds the content view of whichever popup was built most recently.
	 */
	private View view;
	/**
	 * Set only when a size cell is tapped, to that specification's price. It stays null until
	 * then.
	 */
	private String moneyVal;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personality_gift_detail);
        tv_title.setText("个性礼品");
        // Without an "id" extra no request is sent, info stays null, and the purchase buttons
        // never open a popup.
        shopId = getIntent().getStringExtra("id");
        initView();
        if (shopId != null) {
			getDetailFromServer(shopId);
		}
	}

	
	/**
	 * 初始化布局
	 */
	private void initView() {
			mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			screenHeight = mWm.getDefaultDisplay().getHeight();
			tv_add_to_shoppingkart = (TextView) findViewById(R.id.tv_add_to_shoppingkart);
			tv_add_to_shoppingkart.setOnClickListener(this);
			tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
			tv_buy_now.setOnClickListener(this);
			contentListView = (ListView) findViewById(R.id.lv_content);
			//添加头布局之前需要先加载布局
			headView = LayoutInflater.from(this).inflate(R.layout.layout_gexinglipin_head, null);
			//找控件
			iv_image = (ImageView) headView.findViewById(R.id.iv_image);
			iv_image_bg = (ImageView) headView.findViewById(R.id.iv_image_bg);
			tv_add_pic = (TextView) headView.findViewById(R.id.tv_add_pic);
			tv_add_pic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The picked image comes back through onActivityResult with request code
					// MOBILE_GET_PIC.
					Intent intent = new Intent(Intent.ACTION_PICK, null);//打开相册
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, MOBILE_GET_PIC);
				}
			});
			
	}

	/**
	 * Posts the id as "homelistid". On success it keeps the payload in info, loads the header
	 * background from the "/aiyx/"-prefixed image path, and builds the row adapter from info.text.
	 * Error results go only to the base adapter.
	 */
	private void getDetailFromServer(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("homelistid", id);
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=homelistmessage"),
				params, new HttpRequestAdapter<GsonObjModel<PersonalityAlbum>>() {
					@Override
					public void onHttpCodeIsSuccess(
							GsonObjModel<PersonalityAlbum> result) {
						
						// The parsed PersonalityAlbum arrives in the wrapper's resultCode field.
						info = result.resultCode;
						if(info != null){
							BitmapHelp1.displayOnImageView(PersonalityGiftDetailActivity.this, iv_image_bg, "/aiyx/"+info.imgurl, R.drawable.friends_sends_pictures_no, R.drawable.friends_sends_pictures_no);
							List<ContentInfo> contentInfoList = info.text;
							adapter = new MyAdapter(PersonalityGiftDetailActivity.this,contentInfoList,R.layout.item_lv_chanpindetails_tuwen);
							//添加头布局（须在setAdapter之前：4.4以前的系统在其后添加会抛异常）
							contentListView.addHeaderView(headView);
							contentListView.setAdapter(adapter);
						}
						super.onHttpCodeIsSuccess(result);
					}
					
					@Override
					public void onHttpCodeIsError(BaseModel result) {
						super.onHttpCodeIsError(result);
					}
				});
	}
	
	/**
	 * 订单要的参数
	 */
    private String shopId;
    /**
     * sizeVal and colorVal are shared by both popups. A choice made in one popup still counts when
     * the other is submitted, even though each grid adapter keeps its own highlight.
     */
    private String sizeVal;
    private String colorVal;
    private List<Specification> guige;
    
    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_add_to_shoppingkart://添加到购物车
			// A null token means the user is not logged in. In that case only a toast is shown and
			// no popup opens.
			if (MyApplication.getToken() == null) {
				ToastUtil.show(PersonalityGiftDetailActivity.this, "请先登录");
			} else if (info != null) {//详情加载后才能选尺寸和颜色
				showPopupMenuAddToShoppingKart();
			}
			break;
		case R.id.tv_buy_now://立即购买
			if (MyApplication.getToken() == null) {
				ToastUtil.show(this, "请先登录");
			} else if (info != null) {
				showPopupMenuBuyNow();
			}
			break;
		default:
			break;
		}
	}

    /**
     * 点击"添加到购物车"后弹出的菜单
     */
    private void showPopupMenuAddToShoppingKart() {
		// The first call builds and shows the popup. Later calls only refresh the photo tip and
		// show it again, so the name, price and grid state from before stay the same.
		if (popupShoppingKart == null) {
			popupShoppingKart = new PopupWindow();
			// The popup height is half of this value. On a 1920-pixel display the popup is 960
			// pixels tall.
			int h = getWindowManager().getDefaultDisplay().getHeight();
			view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_choose_size_and_color, null);
			final TextView mTv_tip = (TextView) view.findViewById(R.id.tv_tip);
			// isChoosePic is true only after a gallery image has been decoded, so the tip tells
			// whether an image will go with the order.
			if (isChoosePic) {
				mTv_tip.setText("已选择照片");
			} else {
				mTv_tip.setText("未选择照片");
			}
			TextView mTv_name = (TextView) view.findViewById(R.id.tv_name);
			mTv_name.setText(info.goodname);
			TextView mTv_price = (TextView) view.findViewById(R.id.tv_price);
			ImageView mImage_small_img = (ImageView) view.findViewById(R.id.iv_small_img);
			BitmapHelp1.displayOnImageView(PersonalityGiftDetailActivity.this, mImage_small_img, "/aiyx/"+info.imgurl, R.drawable.ease_default_avatar);
			ImageView mImage_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
			mImage_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupShoppingKart.dismiss();
				}
			});
			TextView mTv_submit = (TextView) view.findViewById(R.id.tv_submit);
			mTv_submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Requires both a size and a color. moneyVal is set in the same tap as
					// sizeVal, so it is non-null here too. A null file means the request has no
					// image part.
					if (sizeVal != null && colorVal != null) {
						addToShoppingKart(sizeVal, colorVal, moneyVal, file);
					} else {
						ToastUtil.show("请选择颜色和尺寸");
					}
				}
			});
			GridView mGv_size = (GridView) view.findViewById(R.id.gv_size);
			guige = info.specifications;
			// The price label goes to the size adapter so that tapping a size updates the shown
			// price at once.
			mGv_size.setAdapter(new SizeAdapter(PersonalityGiftDetailActivity.this, guige, R.layout.item_simple_text, mTv_price));
			GridView mGv_color = (GridView) view.findViewById(R.id.gv_color);
			colors = info.color;
			mGv_color.setAdapter(new ColorAdapter(PersonalityGiftDetailActivity.this, colors, R.layout.item_simple_text));
			
			popupShoppingKart.setContentView(view);// 设置菜单的内容
			popupShoppingKart.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置菜单的宽度
			popupShoppingKart.setHeight(h / 2);// 设置菜单的高度
			popupShoppingKart.setFocusable(true);// 设置菜单是否能够获取焦点
			popupShoppingKart.setOutsideTouchable(true);// 设置点击菜单外部是否可关闭
			popupShoppingKart.update();// 刷新状态
			ColorDrawable dw = new ColorDrawable(0000000000);
			popupShoppingKart.setBackgroundDrawable(dw);// 设置透明背景
			popupShoppingKart.setAnimationStyle(R.style.AnimationPreview);// 设置动画
			// The activity window is dimmed to 0.8 alpha while the popup is open. The dismiss
			// listener below sets it back to 1.0.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 0.8f;
			getWindow().setAttributes(params);
			popupShoppingKart.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 1.0f;
					getWindow().setAttributes(params);
				}
			});
			// Anchored to the root layout at the bottom center, so the popup slides up from the
			// bottom of the screen.
			popupShoppingKart.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			TextView mTv_tip = (TextView) popupShoppingKart.getContentView().findViewById(R.id.tv_tip);
			if (isChoosePic) {
				mTv_tip.setText("已选择照片");
			} else {
				mTv_tip.setText("未选择照片");
			}
			popupShoppingKart.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
    /**
     * 点击"立即购买"后弹出的菜单
     */
    private void showPopupMenuBuyNow() {
		if (popupBuyNow == null) {
			popupBuyNow = new PopupWindow();
			int h = getWindowManager().getDefaultDisplay().getHeight();
			view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_choose_size_and_color, null);
			TextView mTv_tip = (TextView) view.findViewById(R.id.tv_tip);
			if (isChoosePic) {
				mTv_tip.setText("已选择照片");
			} else {
				mTv_tip.setText("未选择照片");
			}
			TextView mTv_name = (TextView) view.findViewById(R.id.tv_name);
			mTv_name.setText(info.goodname);
			TextView mTv_price = (TextView) view.findViewById(R.id.tv_price);
			ImageView mImage_small_img = (ImageView) view.findViewById(R.id.iv_small_img);
			BitmapHelp1.displayOnImageView(PersonalityGiftDetailActivity.this, mImage_small_img, "/aiyx/"+info.imgurl, R.drawable.ease_default_avatar);
			ImageView mImage_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
			mImage_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupBuyNow.dismiss();
				}
			});
			TextView mTv_submit = (TextView) view.findViewById(R.id.tv_submit);
			mTv_submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The order screen gets the local path of the picked photo as "imgurl" only
					// when a photo was picked. The "pictip" text tells the two cases apart.
					Intent intent = new Intent(PersonalityGiftDetailActivity.this,GexingOrderActivity.class);
					if (picPath != null) {
						intent.putExtra("imgurl", picPath);
						intent.putExtra("pictip", "(有照片)");
					} else {
						intent.putExtra("pictip", "(无照片)");
					}
					// Builds a one-item JSON array from shopId, the product name and the current
					// price, size and color. It is passed on only if the check below succeeds.
					String product = JsonToString(ObjToJson());
					// This check is stricter than the cart's: empty strings are also rejected, not
					// just null ones.
					if (sizeVal!=null && colorVal!=null && !"".equals(sizeVal) && !"".equals(colorVal)) {
						intent.putExtra("product", product);
						intent.putExtra("size", sizeVal);
						intent.putExtra("color", colorVal);
						intent.putExtra("money", moneyVal);
						intent.putExtra("goodname", info.goodname);
						// The raw imgurl is passed here, without the "/aiyx/" prefix that the
						// image loaders in this activity add.
						intent.putExtra("productImg", info.imgurl);
						popupBuyNow.dismiss();
						startActivity(intent);
					} else {
						ToastUtil.show("请选择颜色和尺寸");
					}
				}
			});
			GridView mGv_size = (GridView) view.findViewById(R.id.gv_size);
			guige = info.specifications;
			mGv_size.setAdapter(new SizeAdapter(PersonalityGiftDetailActivity.this, guige, R.layout.item_simple_text, mTv_price));
			GridView mGv_color = (GridView) view.findViewById(R.id.gv_color);
			colors = info.color;
			mGv_color.setAdapter(new ColorAdapter(PersonalityGiftDetailActivity.this, colors, R.layout.item_simple_text));
			popupBuyNow.setContentView(view);// 设置菜单的内容
			popupBuyNow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置菜单的宽度
			popupBuyNow.setHeight(h / 2);// 设置菜单的高度
			popupBuyNow.setFocusable(true);// 设置菜单是否能够获取焦点
			popupBuyNow.setOutsideTouchable(true);// 设置点击菜单外部是否可关闭
			popupBuyNow.update();// 刷新状态
			ColorDrawable dw = new ColorDrawable(0000000000);
			popupBuyNow.setBackgroundDrawable(dw);// 设置透明背景
			popupBuyNow.setAnimationStyle(R.style.AnimationPreview);// 设置动画
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 0.8f;
			getWindow().setAttributes(params);
			popupBuyNow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 1.0f;
					getWindow().setAttributes(params);
				}
			});
			popupBuyNow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			TextView mTv_tip = (TextView) popupBuyNow.getContentView().findViewById(R.id.tv_tip);
			if (isChoosePic) {
				mTv_tip.setText("已选择照片");
			} else {
				mTv_tip.setText("未选择照片");
			}
			popupBuyNow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
    
    /**
     * 加入到购物车
     */
	protected void addToShoppingKart(String size, String color, String money, File image) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("shopid", shopId);
		params.addBodyParameter("size", size);
		params.addBodyParameter("color", color);
		params.addBodyParameter("money", money);
		if (image != null) {
			params.addBodyParameter("imgurl1", image);
		}
		
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=gexingcart"),
				params, new HttpRequestAdapter<GsonObjModel<String>>() {
			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
				ToastUtil.show(PersonalityGiftDetailActivity.this,"添加成功");
				popupShoppingKart.dismiss();
			}
		});
	}
	
	
	/**
	 * 打开相册的请求码
	 */
	private static final int MOBILE_GET_PIC=1;
	//获取返回的图片路径
	private String picPath;
	//默认没有选择照片
	private boolean isChoosePic = false;
	/**
	 * The local file behind picPath, uploaded with the cart request. It is null until a gallery
	 * query returns a path.
	 */
	private File file;

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//相册返回并且返回成功
		if(requestCode==MOBILE_GET_PIC&&resultCode==RESULT_OK){
			//判断data是否为空
			if(data==null){
				ToastUtil.show(this,"选择照片失败");
				return;
			}else{//如果data不为空,则在获取Uri之后将流取出来
				// A gallery content URI. It is used both to read the image bytes and to look up
				// the file path.
				Uri uri = data.getData();
				try {
					//先获取流
					InputStream is = getContentResolver().openInputStream(uri);
					//然后转换为bitmap
					Options options = new Options();
					// Decodes at one eighth of the width and height. A 4000x3000 photo becomes
					// 500x375, which is 1/64 of the pixels, keeping memory use low for the header
					// preview.
					options.inSampleSize=8;//调整一下压缩比例
					//生成bitmap
					Bitmap bitmap = BitmapFactory.decodeStream(is,new Rect(),options);
					is.close();
					//设置ImageView显示该图片
					iv_image.setImageBitmap(bitmap);
					//设置ImageView可以拖动
					iv_image.setOnTouchListener(new OnTouchListener() {
						// The last accepted raw touch point. It is reset after every accepted
						// move, so each dx and dy is the change since the previous step, not since
						// the finger went down.
						int startX;
						int startY;
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int action = event.getAction();
							if(action==event.ACTION_DOWN){
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();
							}else if(action==event.ACTION_MOVE){
								int newX = (int) event.getRawX();
								int newY = (int) event.getRawY();
								
								// For example, with a down at (100,200) and a move to (130,190),
								// dx is 30 and dy is -10, so all four edges shift 30 right and 10
								// up.
								int dx = newX-startX;
								int dy = newY-startY;
								
								//获取最初的位置
								int l = iv_image.getLeft();
								int r = iv_image.getRight();
								int t = iv_image.getTop();
								int b = iv_image.getBottom();
								
								//设置新的位置
								int newl = l+dx;
								int newr = r+dx;
								int newt = t+dy;
								int newb = b+dy;
								
								//考虑边界值
								if(newl>0&&newt>0
										&&newr<mWm.getDefaultDisplay().getWidth()
										&&newb<screenHeight){
									// The move is applied only if the new left and top are
									// positive and the right and bottom stay below the display
									// width and screenHeight. After a rejected move the start
									// point is not reset, so the next move is measured from the
									// last accepted position.
									iv_image.layout(newl, newt, newr, newb);
									startX = (int) event.getRawX();
									startY = (int) event.getRawY();
								}
							}else if(action==event.ACTION_UP){
								startX = (int) event.getRawX();
								startY = (int) event.getRawY();
							}
							//表示我们自己处理的
							return true;
						}
					});
					//已选择照片
					isChoosePic = true;
				} catch (IOException e) {
					e.printStackTrace();
					// On a read failure the flag is cleared, but the path lookup below still runs
					// for the same URI.
					isChoosePic = false;
				}
				
				//获取返回的路径
				String[] projection = new String[]{MediaStore.Audio.Media.DATA};
				// The cursor is kept in a field so that onDestroy can close it. A URI with no rows
				// leaves picPath and file as they were.
				cursor = managedQuery(uri, projection, null, null, null);
				//游标移到第一行（没有这一行时不取路径）
				if(cursor!=null&&cursor.moveToFirst()){
					int index = cursor.getColumnIndexOrThrow(projection[0]);
					//获取选择的图片路径
					picPath = cursor.getString(index);
					// A null DATA value leaves file null, so the cart request goes without an
					// image.
					file = picPath == null ? null : new File(picPath);
				}
			}
		}
	}

	
	/**
	 * 查询照片路径的游标
	 */
	private Cursor cursor;
	
	/*
	 * 尺寸适配器
	 */
	class SizeAdapter extends CommonAdapter<Specification>{
		/**
		 * One cell per specification, labelled with its size. The price label passed in shows the
		 * price of the tapped one.
		 */
		private List<Specification> list;
		private TextView tv_price;
		/**
		 * -1 means nothing is selected, so no cell is highlighted until the first tap.
		 */
		int prePosition = -1;
		public SizeAdapter(Context context, List<Specification> list, int resId,TextView tv_price) {
			super(context, list, resId);
			this.list = list;
			this.tv_price = tv_price;
			
		}

		@Override
		public void setData(ViewHolder holder, final int position) {
			final TextView text = holder.getText(R.id.tv_text);
			text.setText(list.get(position).size);
			//前一次选中的选项与当前选项一致时设为选中
			if (prePosition == position) {
				text.setSelected(true);
			}else{
				text.setSelected(false);
			}
			//设置点击事件
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//记录选中项并刷新视图
					prePosition = position;
					 // Writes the chosen price and size into the activity fields that the submit
					 // handlers read. notifyDataSetChanged then redraws the grid so that only the
					 // tapped cell stays selected.
					 moneyVal = list.get(position).price;
					 sizeVal = list.get(position).size;
					// Shows the specification's price string with "元" added. For example, a price
					// of "39" is shown as "39元".
					tv_price.setText(list.get(position).price+"元");
					notifyDataSetChanged();
				}
			});
		}
	}
	
	/*
	 * 颜色适配器
	 */
	class ColorAdapter extends CommonAdapter<String>{
		/**
		 * Same selection pattern as SizeAdapter, but for plain color strings. A tap writes only
		 * colorVal.
		 */
		private List<String> list;
		int prePosition = -1;
		public ColorAdapter(Context context, List<String> list, int resId ) {
			super(context, list, resId);
			this.list = list;
		}
		@Override
		public void setData(ViewHolder holder, final int position) {
			final TextView text = holder.getText(R.id.tv_text);
			text.setText(list.get(position).toString());
			//前一次选中的选项与当前选项一致时设为选中
			if (prePosition == position) {
				text.setSelected(true);
			}else{
				text.setSelected(false);
			}
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					prePosition = position;
					colorVal = list.get(position).toString();
					notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * 颜色存储列表
	 */
	private List<String> colors;
	
	/*
	 * 详情列表适配器
	 */
	class MyAdapter extends CommonAdapter<ContentInfo>{
		/**
		 * Each row shows the entry's txt and loads its image from the "/aiyx/"-prefixed url, using
		 * a placeholder while loading and on failure.
		 */
		private List<ContentInfo> list;
		public MyAdapter(Context context, List<ContentInfo> list, int resId){
			super(context,list,resId);
			this.list = list;
		}
		@Override
		public void setData(ViewHolder holder, int position) {
			holder.setText(R.id.item_chanpindetails_tv, list.get(position).txt);
			ImageView img = (ImageView) holder.getView(R.id.item_chanpindetails_img);
			BitmapHelp1.displayOnImageView(PersonalityGiftDetailActivity.this,img,"/aiyx/"+list.get(position).url, R.drawable.friends_sends_pictures_no, R.drawable.friends_sends_pictures_no);
		}
	}
	/**
	 * 详情列表适配器
	 */
	private 	MyAdapter adapter;

	/**
	 * 将Json数组转换为String
	 */
	public String JsonToString(JSONArray jsonArray) {
		return jsonArray.toString();
	}
	 /** 
	  * 将购买的个数为1的商品转换成json格式
	  * */
	public JSONArray ObjToJson() {
		// Always holds at most one object, with goodnum fixed at "1". If a put fails, the
		// exception is printed and the array may be returned empty.
		JSONArray jsonArray = new JSONArray();
			JSONObject json = new JSONObject();
			try {
				json.put("shopid", shopId);
				json.put("goodname", info.goodname);
				json.put("price", moneyVal);
				json.put("goodnum", "1");
				json.put("size", sizeVal);
				json.put("color", colorVal);
				jsonArray.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return jsonArray;
	}
	
	@Override
	protected void onDestroy() {
		// Closes the cursor from the most recent gallery path lookup before the base teardown.
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}
}
