/*
 * Shows a detail screen for one product: the product id comes from the launching intent, is posted
 * to the detail endpoint, and the returned PersonalityAlbum fills a header image and a ListView of
 * text-and-image rows. The header's add-photo button opens the system image picker. The chosen
 * picture is decoded into a draggable preview, and its file path is looked up so it can be
 * uploaded. Two bottom popups share one layout: one adds the product to the cart and one starts an
 * order. In each, grid adapters write the chosen size, price and color into fields on this
 * activity, which the submit handlers then read. Either popup opens only when a login token exists
 * and the detail has loaded.
 */
package com.zenroro.impression.home;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup.LayoutParams;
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
import com.zenroro.impression.order.XiangkuangkuoyinOrderActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @类功能说明：相框扩印
*/
public class XiangkuangkuoyinDetailActivity extends BaseTitleActivity {
	/**
	 * Request code for the image picker; onActivityResult acts only on results that carry it.
	 */
	private static final int MOBILE_GET_PIC = 1;
	private static final int BUY_NOW=11;
	private static final int ADD_TO_SHOPPINGKART=12;
	
	/**
	 * iv_image shows the picked photo and can be dragged; iv_image_bg shows the product image from
	 * the detail response. Both live in the list header.
	 */
	private ImageView iv_image,iv_image_bg;
	private ListView contentListView;
	private TextView tv_add_pic;
	/**
	 * The drag handler reads the display width from mWm on each move, while screenHeight is read
	 * once in initView and bounds the bottom edge.
	 */
	private WindowManager mWm;
	private int screenHeight;
	/**
	 * Path from the MediaStore DATA column of the last picked image. It stays null until a pick
	 * resolves a row, and buy-now passes it on as the "imgurl" extra.
	 */
	private String picPath;
	private Cursor cursor;
	/**
	 * Built from picPath and uploaded by add-to-cart; when null the request carries no image.
	 */
	private File file;
	private TextView tv_add_to_shoppingkart,tv_buy_now;
	/**
	 * Each popup is built on its first show and reused afterwards, so its grids, highlights and
	 * listeners persist between openings.
	 */
	private PopupWindow popupShoppingKart,popupBuyNow;
	/**
	 * Holds whichever popup content was inflated most recently.
	 */
	private View view;//popupwindow加载的视图
	
	private MyAdapter adapter;
	private View headView;
	
	/**
	 * Set true only after a picked image was opened and shown, and set false if opening it threw.
	 * It drives the tip text in both popups.
	 */
	private boolean isChoosePic;//是否选择照片
	
	/**
	 * Null until the detail request succeeds with a payload; onClick uses that as the gate for
	 * both popups.
	 */
	private PersonalityAlbum info;
	private String shopId;//商品id
	/**
	 * sizeVal and moneyVal are set together by a size tap and colorVal by a color tap. They are
	 * null until then, and both popups share them because they are activity fields.
	 */
	private String sizeVal,colorVal,moneyVal;//选择的尺寸、颜色、价格
	private List<Specification> guige;//规格大小数据
	private List<String> colors;//颜色数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personality_gift_detail);
		tv_title.setText("相册相框");

		// Without an "id" extra shopId is null, so no detail request is sent, info stays null and
		// neither popup can open.
		shopId = this.getIntent().getStringExtra("id");
		
		// Runs before the request so headView and its image views exist when the success callback
		// binds them.
		initView();
		//服务器请求详情信息
		if (shopId != null) {
			getDetailFromServer(shopId);
		}
	}

	private void initView() {
		// Height is captured once here, e.g. 1920 on a 1080x1920 display, and reused for every
		// drag check.
		mWm = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		screenHeight = mWm.getDefaultDisplay().getHeight();
		
		tv_add_to_shoppingkart = (TextView) findViewById(R.id.tv_add_to_shoppingkart);
		// The activity itself is the listener; onClick below dispatches by view id.
		tv_add_to_shoppingkart.setOnClickListener(this);
		
		tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
		tv_buy_now.setOnClickListener(this);
		
		//初始化listview
		contentListView = (ListView) findViewById(R.id.lv_content);
		// Inflated without a parent, so the header is not on screen until the detail callback adds
		// it to the list.
		headView = LayoutInflater.from(this).inflate(R.layout.layout_gexinglipin_head, null);
		iv_image = (ImageView) headView.findViewById(R.id.iv_image);
		iv_image_bg = (ImageView) headView.findViewById(R.id.iv_image_bg);
		/**
		 * @功能说明：添加图片
		 */
		tv_add_pic = (TextView) headView.findViewById(R.id.tv_add_pic);
		tv_add_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, MOBILE_GET_PIC);
			}
		});
	}
	
	/**
	 * 服务器请求详情信息
	 * @param id
	 */
	private void getDetailFromServer(String id) {
		RequestParams params = new RequestParams();
		// The server expects the product id under the key "homelistid".
		params.addBodyParameter("homelistid", id);// 产品详情要传id
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=homelistmessage"), params, new HttpRequestAdapter<GsonObjModel<PersonalityAlbum>>() {
			@Override
			public void onHttpCodeIsSuccess(GsonObjModel<PersonalityAlbum> result) {
				// The payload arrives in the wrapper's resultCode field; a null payload leaves the
				// list empty and the header unattached.
				info = result.resultCode;
				if (info != null) {
					//给大背景图标赋值
					BitmapHelp1.displayOnImageView(XiangkuangkuoyinDetailActivity.this,iv_image_bg, "/aiyx/"+info.imgurl, R.drawable.friends_sends_pictures_no, R.drawable.friends_sends_pictures_no);
					
					//给listview详情部分赋值
					List<ContentInfo> contentInfoList = info.text;
					// Rows come from info.text, and each row's image path gets the same "/aiyx/"
					// prefix as the background image.
					adapter = new MyAdapter(XiangkuangkuoyinDetailActivity.this, contentInfoList, R.layout.item_lv_chanpindetails_tuwen);
					// The header carries iv_image and tv_add_pic, so the photo picker can only be
					// reached after a detail response with a non-null payload has been bound. It goes
					// in before setAdapter: Android before 4.4 refuses a header added after it.
					contentListView.addHeaderView(headView);
					contentListView.setAdapter(adapter);
					
				}
				
				// The base handler runs after binding, so anything it does sees the populated
				// list.
				super.onHttpCodeIsSuccess(result);
			}
			@Override
			public void onHttpCodeIsError(BaseModel result) {
				super.onHttpCodeIsError(result);
			}

		});
	}



	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Handles only the two bottom buttons; other ids reach only the base class through the
		// super call above.
		switch (v.getId()) {
		case R.id.tv_add_to_shoppingkart:
			// A null token means the user is not logged in, so the popup is not shown; nor is it
			// before the detail (info) has loaded.
			if (MyApplication.getToken() == null) {
				ToastUtil.show(this, "请先登录");
			}else if (info != null) {
				showPopupMenuAddToShoppingKart();
			}
			break;
		// Same gate as add-to-cart: no token shows a login toast, and no detail does nothing.
		case R.id.tv_buy_now:
			if (MyApplication.getToken() == null) {
				ToastUtil.show(this, "请先登录");
			}else if (info != null) {
				showPopupMenuBuyNow();
			}
			break;
		}
	}

	/**
	 * 显示popupmwindow加入购物车
	 */
	private void showPopupMenuAddToShoppingKart() {
		// The first call builds the popup; later calls only refresh the tip text and show it
		// again, so name, image, grids and listeners keep their first-build state.
		if (popupShoppingKart == null) {
			popupShoppingKart = new PopupWindow();
			// Popup height is half the display height, e.g. 1920 gives 960.
			int h = this.getWindowManager().getDefaultDisplay().getHeight();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popupwindow_choose_size_and_color, null);
			
			TextView mTv_tip = (TextView) view.findViewById(R.id.tv_tip);
			if (isChoosePic) {
				mTv_tip.setText("已选择照片");
			}else{
				mTv_tip.setText("未选择照片");
			}
			
			TextView mTv_name = (TextView) view.findViewById(R.id.tv_name);
			mTv_name.setText(info.goodname);
			
			// Passed to SizeAdapter, which writes the chosen price here; until a size is tapped it
			// shows the layout's default text.
			TextView mTv_price = (TextView) view.findViewById(R.id.tv_price);

			ImageView mImage_small_img = (ImageView) view.findViewById(R.id.iv_small_img);
			BitmapHelp1.displayOnImageView(this, mImage_small_img, "/aiyx/"+info.imgurl, R.drawable.ease_default_avatar);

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
					// Size and color must both be non-null and non-empty before posting. Money is
					// not checked on its own, since it is set in the same tap as size.
					if ((sizeVal == null || colorVal == null) || ("".equals(sizeVal) || "".equals(colorVal))) {
						ToastUtil.show("请选择颜色和尺寸");
					}else{
						// file may be null, and addToShoppingKart then sends no image part.
						addToShoppingKart(sizeVal, colorVal, moneyVal, file);
					}
					
				}
			});
			
			// 大小尺寸
			GridView mGv_size = (GridView) view.findViewById(R.id.gv_size);
			// The guige and colors fields are overwritten by whichever popup is built; each
			// adapter keeps its own list reference.
			guige = info.specifications;
			mGv_size.setAdapter(new SizeAdapter(this, guige, R.layout.item_simple_text, mTv_price));
			
			// 颜色
			GridView mGv_color = (GridView) view.findViewById(R.id.gv_color);
			colors = info.color;
			mGv_color.setAdapter(new ColorAdapter(this, colors, R.layout.item_simple_text));

			popupShoppingKart.setContentView(view);
			// 设置popupwindow窗口宽
			popupShoppingKart.setWidth(LayoutParams.MATCH_PARENT);
			// 设置弹出窗口的高
			popupShoppingKart.setHeight(h / 2);
			// Focus plus the transparent background drawable set below let taps outside the popup
			// and the back key dismiss it.
			popupShoppingKart.setFocusable(true);
			// 设置点击popwindow外部，popwindow消失
			popupShoppingKart.setOutsideTouchable(true);
			// 刷新状态
			popupShoppingKart.update();
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 设置弹出窗体的背景
			popupShoppingKart.setBackgroundDrawable(dw);
			// 设置popwindow动画
			popupShoppingKart.setAnimationStyle(R.style.AnimationPreview);
			// Dims the activity window to 0.8 alpha while the popup shows; the dismiss listener
			// restores it to 1.
			WindowManager.LayoutParams params = XiangkuangkuoyinDetailActivity.this.getWindow().getAttributes();
			// 当弹出Popupwindow时，背景变半透明
			params.alpha = 0.8f;
			XiangkuangkuoyinDetailActivity.this.getWindow().setAttributes(params);
			
			popupShoppingKart.setOnDismissListener(new PopupWindow.OnDismissListener() {
				// 在dismiss中恢复透明度
				public void onDismiss() {
					WindowManager.LayoutParams params = XiangkuangkuoyinDetailActivity.this.getWindow().getAttributes();
					params.alpha = 1f;
					XiangkuangkuoyinDetailActivity.this.getWindow().setAttributes(params);
				}
			});
			
			// 显示popupwindow位置
			popupShoppingKart.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 要用根布局
		}else{
			// The tip is looked up again in the reused content view because a photo may have been
			// picked since the popup was built.
			TextView mTv_tip = (TextView) popupShoppingKart.getContentView().findViewById(R.id.tv_tip);
			if (isChoosePic) {
				mTv_tip.setText("已选择照片");
			}else{
				mTv_tip.setText("未选择照片");
			}
			popupShoppingKart.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 要用根布局
		}
	}
	
	/**
	 * 显示popupwindow立即购买
	 */
	private void showPopupMenuBuyNow() {
		// Mirrors the cart popup but builds its own content and adapters. The grid highlights are
		// per popup, while the chosen values are shared fields, so a size picked in one popup
		// counts in the other without being highlighted there.
		if (popupBuyNow == null) {
			popupBuyNow = new PopupWindow();
			int h = this.getWindowManager().getDefaultDisplay().getHeight();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popupwindow_choose_size_and_color, null);
			
			TextView mTv_tip = (TextView) view.findViewById(R.id.tv_tip);
			if (isChoosePic) {
				mTv_tip.setText("已选择照片");
			}else{
				mTv_tip.setText("未选择照片");
			}
			
			TextView mTv_name = (TextView) view.findViewById(R.id.tv_name);
			mTv_name.setText(info.goodname);
			
			TextView mTv_price = (TextView) view.findViewById(R.id.tv_price);

			ImageView mImage_small_img = (ImageView) view.findViewById(R.id.iv_small_img);
			BitmapHelp1.displayOnImageView(this, mImage_small_img, "/aiyx/"+info.imgurl, R.drawable.ease_default_avatar);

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
					// The order screen receives the photo path, a photo flag text, product JSON,
					// size, color, money, name and the raw imgurl without the "/aiyx/" prefix.
					Intent intent = new Intent(XiangkuangkuoyinDetailActivity.this, XiangkuangkuoyinOrderActivity.class);
					if (picPath != null) {
						intent.putExtra("imgurl", picPath);
						intent.putExtra("pictip", "(有照片)");
					}else{
						intent.putExtra("pictip", "(无照片)");
					}
					// Built from the current fields before the check, e.g.
					// [{"shopid":"5","goodname":"frame","price":"30","goodnum":"1","size":"A4","color":"white"}].
					String product=JsonToString(ObjToJson());
					// Only nulls are checked here; the popup is dismissed before the order
					// activity starts.
					if (sizeVal != null && colorVal != null) {
						intent.putExtra("product",product);
						intent.putExtra("size",sizeVal);
						intent.putExtra("color",colorVal);
						intent.putExtra("money",moneyVal);
						intent.putExtra("goodname",info.goodname);
						intent.putExtra("productImg",info.imgurl);
						
						popupBuyNow.dismiss();
						startActivity(intent);
					} else {
						ToastUtil.show("请选择颜色和尺寸");
					}
				}
			});
			
			// 大小尺寸
			GridView mGv_size = (GridView) view.findViewById(R.id.gv_size);
			guige = info.specifications;
			mGv_size.setAdapter(new SizeAdapter(this, guige, R.layout.item_simple_text, mTv_price));
			
			// 颜色
			GridView mGv_color = (GridView) view.findViewById(R.id.gv_color);
			colors = info.color;
			mGv_color.setAdapter(new ColorAdapter(this, colors, R.layout.item_simple_text));

			popupBuyNow.setContentView(view);
			// 设置popupwindow窗口宽
			popupBuyNow.setWidth(LayoutParams.MATCH_PARENT);
			// 设置弹出窗口的高
			popupBuyNow.setHeight(h / 2);
			popupBuyNow.setFocusable(true);
			// 设置点击popwindow外部，popwindow消失
			popupBuyNow.setOutsideTouchable(true);
			// 刷新状态
			popupBuyNow.update();
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 设置弹出窗体的背景
			popupBuyNow.setBackgroundDrawable(dw);
			// 设置popwindow动画
			popupBuyNow.setAnimationStyle(R.style.AnimationPreview);
			WindowManager.LayoutParams params = XiangkuangkuoyinDetailActivity.this.getWindow().getAttributes();
			// 当弹出Popupwindow时，背景变半透明
			params.alpha = 0.8f;
			XiangkuangkuoyinDetailActivity.this.getWindow().setAttributes(params);
			
			popupBuyNow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				// 在dismiss中恢复透明度
				public void onDismiss() {
					WindowManager.LayoutParams params = XiangkuangkuoyinDetailActivity.this.getWindow().getAttributes();
					params.alpha = 1f;
					XiangkuangkuoyinDetailActivity.this.getWindow().setAttributes(params);
				}
			});
			
			// 显示popupwindow位置
			popupBuyNow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 要用根布局
		}else{
			TextView mTv_tip = (TextView) popupBuyNow.getContentView().findViewById(R.id.tv_tip);
			if (isChoosePic) {
				mTv_tip.setText("已选择照片");
			}else{
				mTv_tip.setText("未选择照片");
			}
			popupBuyNow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 要用根布局
		}
	}
	
	/**
	 * 相框相册加入购物车接口
	 */

	protected void addToShoppingKart(String size,String color,String money,File image) {
		// Token, shop id, size, color and money go as body parameters. The image is added as a
		// file parameter named "imgurl1" only when it is non-null.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("shopid", shopId);
		params.addBodyParameter("size", size);
		params.addBodyParameter("color", color);
		params.addBodyParameter("money", money);
		
		if (image != null) {
			params.addBodyParameter("imgurl1",image);
		}
		
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=gexingcart"), params,new HttpRequestAdapter<GsonObjModel<String>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
						ToastUtil.show(XiangkuangkuoyinDetailActivity.this, "添加成功");
						// Only the success path is overridden; failures go to HttpRequestAdapter's
						// own handling, and the popup stays open.
						popupShoppingKart.dismiss();
					}
				});
	}

	/**
	 * gridview 大小尺寸适配器
	 */
	class SizeAdapter extends CommonAdapter<Specification> {
		private List<Specification> list;
		private TextView tv_price;
		/**
		 * Position of the highlighted size; -1 means none. Only one position is selected at a
		 * time.
		 */
		int prePosition = -1;

		public SizeAdapter(Context context, List<Specification> data, int layoutId,TextView price) {
			super(context, data, layoutId);
			this.list = data;
			this.tv_price = price;
		}

		@Override
		public void setData(ViewHolder holder, final int position) {
			final TextView text = holder.getText(R.id.tv_text);
			text.setText(list.get(position).size);
			
			// Selected state is reset on every bind because item views are recycled, so only the
			// row at prePosition stays highlighted.
			if (prePosition == position) {
				text.setSelected(true);
			}else{
				text.setSelected(false);
			}
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap records the position, copies price and size to the activity and shows
					// the price with a 元 suffix, e.g. "30" becomes "30元". notifyDataSetChanged
					// then rebinds so the old highlight clears.
					prePosition=position;
					moneyVal=list.get(position).price;
					sizeVal = list.get(position).size;
					tv_price.setText(list.get(position).price + "元");
					notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * gridview 颜色适配器
	 */
	class ColorAdapter extends CommonAdapter<String> {

		private List<String> list;
		/**
		 * Same single-selection rule as SizeAdapter: -1 until a color is tapped.
		 */
		int prePosition = -1;

		public ColorAdapter(Context context, List<String> data, int layoutId) {
			super(context, data, layoutId);
			this.list = data;
		}

		@Override
		public void setData(ViewHolder holder, final int position) {
			final TextView text = holder.getText(R.id.tv_text);
			text.setText(list.get(position).toString());

			if (prePosition == position) {
				text.setSelected(true);
			}else{
				text.setSelected(false);
			}
			
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A color tap only records the color; it leaves the price untouched.
					prePosition=position;
					colorVal = list.get(position).toString();
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * listview 内容适配器
	 */
	class MyAdapter extends CommonAdapter<ContentInfo> {
		/**
		 * Rows of the detail list; each item supplies text in txt and an image path in url.
		 */
		private List<ContentInfo> list;

		public MyAdapter(Context context, List<ContentInfo> data, int layoutId) {
			super(context, data, layoutId);
			this.list = data;
		}

		@Override
		public void setData(ViewHolder holder, int position) {
			holder.setText(R.id.item_chanpindetails_tv, list.get(position).txt);
			ImageView img = (ImageView) holder.getView(R.id.item_chanpindetails_img);
			// Each row image URL gets the "/aiyx/" prefix, with the default avatar as placeholder.
			BitmapHelp1.displayOnImageView(XiangkuangkuoyinDetailActivity.this, img, "/aiyx/"+list.get(position).url, R.drawable.ease_default_avatar);
		}
	}
	
	/**
	 * 选择照片的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled picks fall through with no state change.
		if(requestCode == MOBILE_GET_PIC && resultCode == Activity.RESULT_OK){
			InputStream is ;
			if(data == null){
				ToastUtil.show(this, "选择照片失败");
			}else{
				Uri uri = data.getData();
				try {
					is = this.getContentResolver().openInputStream(uri);
					// 缩小采样加载
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at one eighth of width and height, e.g. 4000x3000 becomes 500x375,
					// one sixty-fourth of the pixels.
					options.inSampleSize = 8;
					Bitmap bitmap = BitmapFactory.decodeStream(is, new Rect(), options);
					is.close();
					
					iv_image.setImageBitmap(bitmap);
					
					//添加拖动（滑动）事件
					iv_image.setOnTouchListener(new OnTouchListener() {
						// Last accepted raw screen position; each move shifts the view by the
						// delta since that point.
						int startX;
						int startY;
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int action = event.getAction();
							switch (action) {
								case MotionEvent.ACTION_DOWN:
									startX = (int) event.getRawX();
									startY = (int) event.getRawY();
									break;
								case MotionEvent.ACTION_MOVE:
									int newX = (int) event.getRawX();
									int newY = (int) event.getRawY();
									
									int dx = newX - startX;
									int dy = newY - startY;
									
									int left = iv_image.getLeft();
									int right = iv_image.getRight();
									int top = iv_image.getTop();
									int bottom = iv_image.getBottom();
									
									// New edges are old edges plus the delta, e.g. left 100 with
									// dx 20 gives 120.
									int newl = left + dx;
									int newr = right + dx;
									int newt = top + dy;
									int newb = bottom + dy;
									
									// 超出屏幕范围则不移动
									if (newl<=0 || newt<=0 || newr>=mWm.getDefaultDisplay().getWidth() || newb>=screenHeight) {
										// The whole move is rejected if any edge reaches a screen
										// edge. The start point is not reset, so the next delta is
										// still measured from the last accepted position.
										break;
									}
									// layout() sets only the current position; the view's layout
									// params are not changed.
									iv_image.layout(newl, newt, newr, newb);
									
									startX = (int) event.getRawX();
									startY = (int) event.getRawY();
									break;
								case MotionEvent.ACTION_UP:
									startX = (int) event.getRawX();
									startY = (int) event.getRawY();
									break;
							}
							// Returning true consumes every event, so the view receives the rest
							// of the gesture.
							return true;
						}
					});
					// Reached only after the stream opened and the bitmap was set; an IOException
					// leaves the flag false.
					isChoosePic = true;
				} catch (IOException e) {
					e.printStackTrace();
					isChoosePic = false;
				}
				
				// 查询图片的文件路径
				String[] projection = {MediaStore.Images.Media.DATA };  
		        // managedQuery ties the cursor to the activity. It is kept in a field and closed
		        // in onDestroy. The query runs even when opening the stream failed, and picPath
		        // and file come from the first row only: no row leaves them as they were, and a null
		        // path gives no file.
		        cursor = managedQuery(uri, projection, null, null, null);
		        // A null cursor or an empty result leaves picPath and file unchanged.
		        if(cursor != null && cursor.moveToFirst()){
		        	int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
			        picPath = cursor.getString(columnIndex);
			        file = picPath == null ? null : new File(picPath);
		        }
			}
		}
	}
	/**
	 * 把选择的商品信息转为json数组
	 */
    public JSONArray ObjToJson(){
    	// Builds a one-element array with goodnum fixed at "1". JSONObject.put with a null value
    	// removes the key, so an unset price, size or color is simply absent.
    	JSONArray jsonArray = new JSONArray();
    	JSONObject json=new JSONObject();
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
    public String JsonToString(JSONArray jsonArray){
    	// Gives the compact JSON text that buy-now sends as the "product" extra.
    	return jsonArray.toString();
    }
    
	@Override
	protected void onDestroy() {
		// Only the cursor from the most recent pick is held in the field, and it is closed here
		// before the base teardown.
		if(cursor != null){
			cursor.close();
		}
		super.onDestroy();
	}
	
}
