/*
 * Shows a grid of thumbnails for the photos passed in the launching Intent, along with the chosen
 * print size and the total price, and lets a logged-in user either upload the photos to the cart
 * or go on to order them. onCreate reads the "photoinfo" extra and setData reads the "photos"
 * extra. Only when both are present does MyAsync decode every file off the UI thread, filling
 * bitmaps and advancing the horizontal dialog pd, and then attach MyAdapter in onPostExecute.
 * convertSize marks each thumbnail whose pixel size is too small for the chosen print size.
 * addToShoppingKart posts all files in one multipart request whose progress drives the second
 * dialog pdg, and that dialog's cancel button calls httpHandler.
 */
package com.zenroro.impression.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.PhotoInfo;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.modle.Photo;
import com.zenroro.impression.order.PhotoOrderActivity;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PhotoDetailActivity extends BaseTitleActivity {

	/**
	 * Filled on the MyAsync background thread with one entry per photo, in the same order as
	 * photos; it is handed to the grid only in onPostExecute, after every decode is done.
	 */
	private List<BitmapContainer> bitmaps = new ArrayList<>();
	private GridView gv_photos;
	private ProgressDialog pd;
	private List<Photo> photos;
	private TextView tv_size;
	private TextView tv_totalPrice;
	private PhotoInfo photoInfo;
	private TextView tv_add_to_shoppingkart;
	private TextView tv_buy_now;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		tv_title.setText("照片详情");
		// May be null when the extra is missing; setData, onClick and buyNow each check for that
		// before using it.
		photoInfo = (PhotoInfo) getIntent().getSerializableExtra("photoinfo");
		initView();
		setData();
	}

	private void setData() {
		photos = (List<Photo>) getIntent().getSerializableExtra("photos");
		if (photos != null && photoInfo != null) {
			// 加载图片进度显示
			MyAsync myAsync = new MyAsync();
			myAsync.execute();
			// The total is the photo count times the unit price, formatted to two decimals: 3
			// photos at 1.5 give ￥4.50.
			tv_size.setText(photoInfo.size + "");
			tv_totalPrice.setText("￥"
					+ new DecimalFormat("0.00").format(photos.size()
							* photoInfo.price));

		}

	}

	private void initView() {
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_totalPrice = (TextView) findViewById(R.id.tv_total_price);
		tv_add_to_shoppingkart = (TextView) findViewById(R.id.tv_add_to_shoppingkart);
		tv_add_to_shoppingkart.setOnClickListener(this);
		tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
		tv_buy_now.setOnClickListener(this);
		gv_photos = (GridView) findViewById(R.id.gv_photos);
		// pd counts decoded photos, not percent: onPreExecute sets its max to the photo count and
		// each decode reports i + 1.
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载...");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCancelable(false);

		// 上传照片进度显示
		pdg = new ProgressDialog(this);
		pdg.setMessage("正在上传照片，请耐心等待...");
		pdg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdg.setCancelable(false);
		pdg.setButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stops the upload request held in httpHandler, which addToShoppingKart assigns.
				httpHandler.cancel();

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_add_to_shoppingkart:
			// Both buttons need a login token; without one only a login prompt is shown and
			// nothing is sent or started.
			if (MyApplication.getToken() == null) {
				ToastUtil.show(PhotoDetailActivity.this, "请先登录");
			} else {
				if (photoInfo!=null) {
					addToShoppingKart(String.valueOf(photoInfo.size), String.valueOf(photoInfo.price), photos);
				}
				
			}
			break;
		case R.id.tv_buy_now:
			
			if (MyApplication.getToken() == null) {
				ToastUtil.show(PhotoDetailActivity.this, "请先登录");
			} else {
				buyNow();
			}
			break;
		}
		
	}

	private void buyNow() {
		if (photos != null && photoInfo != null) {
			Intent in = new Intent(PhotoDetailActivity.this,
					PhotoOrderActivity.class);
			// The list goes as a Serializable extra, so the order screen receives the photo paths
			// under "photos" and the size and price under "photoInfo".
			in.putExtra("photos", (Serializable) photos);
			in.putExtra("photoInfo",photoInfo);
			startActivity(in);
		}
	}

	/**
	 * One grid cell: the downsampled thumbnail and whether the source image is too small for the
	 * chosen print size.
	 */
	class BitmapContainer {
		public Bitmap bitmap;
		public boolean isLowTip;
	}

	class MyAdapter extends CommonAdapter<BitmapContainer> {

		private List<BitmapContainer> photos;

		public MyAdapter(Context context, List<BitmapContainer> data,
				int itemLayoutId) {
			super(context, data, itemLayoutId);
			this.photos = data;
		}

		@Override
		public void setData(ViewHolder holder, int position) {
			Bitmap bitmap = photos.get(position).bitmap;
			boolean isLowTip = photos.get(position).isLowTip;
			// The tip view is hidden again when false because ViewHolder views can be reused for
			// another position.
			if (isLowTip) {
				holder.getView(R.id.tv_tip).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.tv_tip).setVisibility(View.GONE);
			}
			ImageView image = (ImageView) holder.getView(R.id.iv_photo);
			image.setImageBitmap(bitmap);
		}

	}

	class MyAsync extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			gv_photos.setAdapter(new MyAdapter(PhotoDetailActivity.this,
					bitmaps, R.layout.item_simple_image_for_photo));
			pd.dismiss();
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			// For each photo, a bounds-only decode reads the full size without allocating pixels.
			// That size then picks the sample factor and feeds convertSize, and a second decode
			// builds the thumbnail.
			for (int i = 0; i < photos.size(); i++) {

				String imgPath = photos.get(i).data;

				// decode
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgPath, option);

				// 得到原图尺寸
				int width = option.outWidth;
				int height = option.outHeight;

				option.inSampleSize = computeScale(option, 120, 120);
				option.inJustDecodeBounds = false;

				BitmapContainer bitmapContainer = new BitmapContainer();
				bitmapContainer.bitmap = BitmapFactory
						.decodeFile(imgPath, option);
				bitmapContainer.isLowTip = convertSize(width, height);
				bitmaps.add(bitmapContainer);
				// Delivered to onProgressUpdate on the UI thread, moving pd to the count of photos
				// done so far.
				publishProgress(i + 1);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			pd.setProgress(values[0]);
		}

		@Override
		protected void onPreExecute() {
			pd.setMax(photos.size());
			pd.show();
			super.onPreExecute();
		}
	}

	/**
	 * Returns the BitmapFactory sample factor that shrinks the image toward the 120 pixel cell.
	 * For a 4000 by 3000 photo the ratios round to 33 and 25, and the smaller one, 25, is used.
	 * Images no larger than 120 on either side keep factor 1.
	 */
	private int computeScale(BitmapFactory.Options options, int viewWidth,
			int viewHeight) {
		int inSampleSize = 1;
		if (viewWidth == 0 || viewHeight == 0) {
			return inSampleSize;
		}
		int bitmapWidth = options.outWidth;
		int bitmapHeight = options.outHeight;
		if (bitmapWidth > viewWidth || bitmapHeight > viewWidth) {
			int widthScale = Math.round((float) bitmapWidth
					/ (float) viewWidth);
			int heightScale = Math.round((float) bitmapHeight
					/ (float) viewWidth);
			if (widthScale < heightScale) {
				inSampleSize = widthScale;
			} else {
				inSampleSize = heightScale;
			}
		}
		return inSampleSize;
	}

	/**
	 * Flags a photo unless it exceeds the threshold for the print size on both sides in one
	 * orientation. For size 6 the limits are 640 by 480: a 1000 by 700 photo passes, while 800 by
	 * 400 is flagged because 400 is at most 480 and also at most 640. Sizes other than 6, 7, 8, 10
	 * and 12 are never flagged.
	 */
	public boolean convertSize(int width, int height) {
		boolean isTooLow = false;
		if (photoInfo.size == 6) {
			if ((width <= 640 || height <= 480)
					&& (width <= 480 || height <= 640)) {
				isTooLow = true;
			}

		} else if (photoInfo.size == 7) {
			if ((width <= 800 || height <= 600)
					&& (width <= 600 || height <= 800)) {
				isTooLow = true;
			}
		} else if (photoInfo.size == 8) {
			if ((width <= 1024 || height <= 768)
					&& (width <= 768 || height <= 1024)) {
				isTooLow = true;
			}
		} else if (photoInfo.size == 10) {
			if ((width <= 1280 || height <= 960)
					&& (width <= 960 || height <= 1280)) {
				isTooLow = true;
			}
		} else if (photoInfo.size == 12) {
			if ((width <= 1536 || height <= 1024)
					&& (width <= 1024 || height <= 1536)) {
				isTooLow = true;
			}
		}

		return isTooLow;
	}

	HttpHandler<String> httpHandler;

	private ProgressDialog pdg;

	/**
	 * 上传照片进行订单
	 */
	protected void addToShoppingKart(String size, String money,
			List<Photo> photos) {

		// Each photo path becomes a File, and the request attaches the files as imgurl1, imgurl2
		// and so on, in list order.
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < photos.size(); i++) {
			String path = photos.get(i).data;
			File file = new File(path);
			files.add(file);
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("size", size);
		// money carries the unit price passed by onClick, not the total shown on screen.
		params.addBodyParameter("money", money);

		for (int i = 0; i < files.size(); i++) {
			params.addBodyParameter("imgurl" + (i + 1), files.get(i));
		}
		httpHandler = HttpRequestFactory.sendPostRequest(MyUrlUtils
				.getFullURL("/aiyx/service/index.php?controller=zhaopiancart"),
				params, new HttpRequestAdapter<GsonObjModel<String>>() {

					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
						ToastUtil.show(PhotoDetailActivity.this, "添加成功");
						pdg.dismiss();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Percent of bytes sent: 2,500,000 of 10,000,000 gives 25.
						long progress = (current * 100) / total;
						pdg.setProgress((int) progress);
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onStart() {
						pdg.show();
						super.onStart();
					}

				});
	}
}
