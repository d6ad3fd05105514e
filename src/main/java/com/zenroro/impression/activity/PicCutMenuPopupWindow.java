/*
 * A popup menu that lets the user choose a picture from the gallery or take a photo. Both are
 * started through the owning Activity, so that activity's onActivityResult receives request code 1
 * or 2. The constructor inflates the layout, configures the window, wires the views and dims the
 * host window to alpha 0.8. The dismiss listener sets alpha back to 1, so any way the popup closes
 * undoes the dimming.
 */
package com.zenroro.impression.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenroro.impression.R;
import com.zenroro.impression.utils.MyFileUtils;

import java.io.File;

/**
 * 剪切图片对话框
 */

@SuppressWarnings("deprecation")
public class PicCutMenuPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private static final String tag = "PicCutMenuPopupWindow";

	// 自定义对话框
	private View conentView;
	// 空白区域
	private ImageView mSpace;
	// 手机选择头像
	private TextView mTv_mobile_pic;
	// 拍照选择头像
	private TextView mTv_take_photo;
	// 取消
	private TextView mTv_cancel;

	/**
	 * The host activity, used both to start intents for a result and to change its window alpha.
	 */
	private Activity context;

	// 定义请求码常量
	private static final int MOBILE_GET_PIC = 1;
	private static final int TAKE_PHOTO = 2;

	private ImageView mImage;

	public PicCutMenuPopupWindow(final Activity context, ImageView image) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_pic_cut_menu, null);

		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the transparent background drawable set below, this lets a touch outside
		// the popup close it.
		this.setOutsideTouchable(true);
		this.update();

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		// Runs on every dismissal, whether from a menu item, the blank area or an outside touch.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp);
			}
		});
		// 获取视图
		setUpViews();
		// 实现监听器
		setUpListener();
		// 获取数据
		setUpData();
		// 设置窗口透明度
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		// The dimming is applied when the popup is constructed, not when it is shown.
		lp.alpha = 0.8f;
		context.getWindow().setAttributes(lp);

	}

	private void setUpViews() {
		mSpace = (ImageView) conentView.findViewById(R.id.iv_space);
		mTv_mobile_pic = (TextView) conentView
				.findViewById(R.id.tv_mobile_get_pic);
		mTv_take_photo = (TextView) conentView.findViewById(R.id.tv_take_photo);
		mTv_cancel = (TextView) conentView.findViewById(R.id.tv_cancel);

	}

	private void setUpListener() {
		mSpace.setOnClickListener(this);
		mTv_mobile_pic.setOnClickListener(this);
		mTv_take_photo.setOnClickListener(this);
		mTv_cancel.setOnClickListener(this);

	}

	private void setUpData() {

	}

	@Override
	public void onClick(View v) {
		// iv_space is the blank area. Tapping it closes the menu the same way as cancel.
		if (R.id.iv_space == v.getId()) {
			dismiss();
		}
		// 手机选择头像
		else if (R.id.tv_mobile_get_pic == v.getId()) {
			// Picks from external image media of any image MIME type. The result reaches the host
			// with MOBILE_GET_PIC.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			context.startActivityForResult(intent, MOBILE_GET_PIC);
			dismiss();
		}
		// 拍照选择头像
		else if (R.id.tv_take_photo == v.getId()) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Each capture targets the same head.jpg under MyFileUtils.getPicPath().
			File outputImage = new File(MyFileUtils.getPicPath(),
					"head" + ".jpg");
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(outputImage)
			// 这里是输出路径，它对应上面的路径和图片名字
			);
			// Because EXTRA_OUTPUT is set, the photo is written to the file above, and the host
			// gets TAKE_PHOTO as the request code.
			context.startActivityForResult(intent, TAKE_PHOTO);
			dismiss();
		}
		// 取消
		else if (R.id.tv_cancel == v.getId()) {
			dismiss();
		}

	}

}
