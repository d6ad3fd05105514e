/*
 * Shows one image full screen from the "imgUrl" extra and lets the user save it. The download
 * button writes the file under MyFileUtils.getPicPath() with a timestamp name. A non-cancelable
 * progress dialog opens in onStart and closes on success or failure. On success the code
 * broadcasts a media-scan request for the saved file, so the media store picks it up.
 */
package com.zenroro.impression.shaishai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.easemob.easeui.widget.photoview.EasePhotoView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenroro.impression.R;
import com.zenroro.impression.utils.MyFileUtils;

import java.io.File;

public class ShowBigPic extends BaseTitleActivity {

	private EasePhotoView image;
	private ProgressDialog pdg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_pic);
		Intent intent = getIntent();
		// The same relative url is prefixed with "/aiyx/" for display and passed through
		// MyUrlUtils.getFullURL for the download.
		final String url = intent.getStringExtra("imgUrl");
		image = (EasePhotoView) findViewById(R.id.iv_big_image);

		BitmapHelp1.displayOnImageView(this, image, "/aiyx/" + url,
				R.drawable.friends_sends_pictures_no,
				R.drawable.friends_sends_pictures_no);
		pdg = new ProgressDialog(this);
		pdg.setMessage("正在下载图片...");
		pdg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so the dialog stays until a download callback dismisses it.
		pdg.setCancelable(false);

		findViewById(R.id.iv_downLoad).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The millisecond timestamp gives each download its own file name.
				final String path = MyFileUtils.getPicPath() + "/"
						+ System.currentTimeMillis() + ".jpg";
				final File file = new File(path);
				if (!file.exists()) {
					HttpUtils http = new HttpUtils();
					http.download(MyUrlUtils.getFullURL("/aiyx/" + url), path, true, true, new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							ToastUtil.show("下载成功");
							// 创建一个Intent
							Intent intent = new Intent(
	            					  Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	            			  // The scan request names the saved file by its file Uri.
	            			  Uri uri = Uri.fromFile(file);
	            			  intent.setData(uri);
	            			  // 发送广播
	            			  ShowBigPic.this.sendBroadcast(intent);
	            			  
							pdg.dismiss();
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtil.show("下载失败");
							pdg.dismiss();
						}
						
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							
							// Converts bytes into a percentage, e.g. 250 of 1000 gives 100 * 250 /
							// 1000 = 25. Multiplying first stops integer division from truncating
							// the result to 0.
							long c = 100*current/total;
							
							pdg.setProgress((int) c);
							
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
		});

	}
}
