/*
 * Builds the personal-center screen, showing the logged-in or not-logged-in containers depending
 * on whether MyApplication.getToken() is non-null, and sends clicks to login, cart, orders,
 * collection, address, feedback, about, settings, avatar change or logout. An avatar change runs
 * as a chain: showPopupMenu starts a gallery pick or a camera capture, onActivityResult passes the
 * resulting Uri to cropPhoto, and the crop result is saved by SavePic under a timestamped name and
 * posted by upLoadAvatar. The fields mHeadBitmap, fileName and file carry the cropped image
 * between those steps, so the CUT_PIC branch must set them before it calls SavePic and
 * upLoadAvatar. Logout goes through DemoHelper and, on success, clears the saved credentials and
 * returns to LoginActivity.
 */
package com.zenroro.impression.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleFragment;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.utils.ToastUtil;
import com.easemob.EMCallBack;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AboutUsActivity;
import com.zenroro.impression.activity.AddresssActivity;
import com.zenroro.impression.activity.MyCollectionActivity;
import com.zenroro.impression.activity.SettingActivity;
import com.zenroro.impression.activity.YijianFankuiActivity;
import com.zenroro.impression.im.DemoHelper;
import com.zenroro.impression.login.activity.LoginActivity;
import com.zenroro.impression.order.NewShoppingCartActivity;
import com.zenroro.impression.order.manager.MyOrderActivity;
import com.zenroro.impression.utils.MyFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
* @ClassName: MyFragment 
* @Description: 我的页面 
*/
public class MyFragment extends BaseTitleFragment{
	
	/**
	 * Root view kept across initView calls, so a rebuilt fragment view reuses the same hierarchy
	 * instead of inflating it again.
	 */
	private View view;
	private ImageView mHead;
	private TextView tv_nickname;
	private TextView tv_mobile;
	
	private LinearLayout ll_container_login;   //登录后显示的容器
	private LinearLayout ll_container_detail;   //登录后显示的容器
	private LinearLayout ll_container_not_login;   //没有登录，显示的容器
	
	private SharedPreferences mSharePreferences;   
	private TextView exit;
	/**
	 * The saved crop file that upLoadAvatar sends as the imgurl body part; it is set just before
	 * each upload.
	 */
	private File file;
	/**
	 * Cropped bitmap returned by the crop activity; SavePic writes it to disk, and it is shown on
	 * the head view only after the upload succeeds.
	 */
	private Bitmap mHeadBitmap;
	private String fileName;   //文件名字
	
	/**
	 * Request codes for the avatar chain; they are kept apart from the 100 used for the login
	 * result.
	 */
	private static final int MOBILE_GET_PIC =1 ;
	private static final int TAKE_PHOTO =2 ;
	private static final int CUT_PIC =3 ;
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {

		tv_title.setText("个人中心");
		
		// A cached view that still has a parent from an earlier attach is detached so it can be
		// returned again; lookups and injection happen only on the first inflation in the else
		// branch.
		if (view!= null && view.getParent() instanceof ViewGroup) {
			ViewGroup viewgroup = (ViewGroup) view.getParent();
			viewgroup.removeView(view);
		} else {
			view = MyViewUtils.inflate(R.layout.fragment_my, container);
			
			ll_container_login = (LinearLayout) view.findViewById(R.id.ll_container_login);
			ll_container_detail = (LinearLayout) view.findViewById(R.id.ll_container_detail);
			ll_container_not_login = (LinearLayout) view.findViewById(R.id.ll_container_not_login);
			mHead = (ImageView) view.findViewById(R.id.iv_head);
			tv_nickname =(TextView) view.findViewById(R.id.tv_nickname);
			tv_mobile =(TextView) view.findViewById(R.id.tv_mobile);
			exit = (TextView) view.findViewById(R.id.fmy_exit);
			
			// Only the logged-in case changes visibility here; otherwise the containers keep the
			// visibility set in the layout.
			if(MyApplication.getToken()!=null){   //已经登录
				
				tv_nickname.setText(MyApplication.userInfo.nickname);
				tv_mobile.setText(MyApplication.userInfo.mobile);
				
				// The image path is "/aiyx/" plus the stored imgurl, with icon_changjingxinshang
				// as the fallback image; upLoadAvatar replaces imgurl after a successful upload.
				BitmapHelp1.displayOnImageView(getActivity(), mHead, "/aiyx/"+MyApplication.userInfo.imgurl,R.drawable.icon_changjingxinshang);
				
				exit.setVisibility(View.VISIBLE);
				ll_container_login.setVisibility(View.VISIBLE);
				ll_container_not_login.setVisibility(View.GONE);
				
			}
			// logOut clears the UserName and UserToken keys in this same preferences file.
			mSharePreferences =context.getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE);
			
			// Binds the @OnClick handler to views inside the inflated hierarchy, so it has to run
			// after inflation.
			ViewUtils.inject(this, view);
		}
		return view;
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * Only clicks on views whose ids appear in this list reach the method; the switch then
	 * dispatches on v.getId().
	 */
	@OnClick({2131362301, 2131362296, 2131362298, 2131362302, 2131362292, 2131362291, 2131362294, 2131362297,
		2131362295, 2131362299, 2131362300})
    public void OnClick(View v){
		
		switch (v.getId()) {
		// Only this login launch uses startActivityForResult with 100, so onActivityResult can
		// refresh the header; the token-gated entries below use startActivity and get no result
		// back.
		case R.id.ll_container_not_login:
			Intent intent5 = new Intent(getActivity(),LoginActivity.class);   //跳到登录页面
			startActivityForResult(intent5, 100);
			break;
		// Cart, orders, collection, address and settings each check the token first and open
		// LoginActivity instead when it is null.
		case R.id.my_tv_gouwuche:
			if(MyApplication.getToken()==null){
				Intent intent8 = new Intent(getActivity(),LoginActivity.class);   //跳到登录页面
				startActivity(intent8);
			}else{
				
				Intent intent7 = new Intent(getActivity(),NewShoppingCartActivity.class);   //跳到购物车页面
				startActivity(intent7);
			}
			break;
		case R.id.my_tv_order:
			
			if(MyApplication.getToken()==null){
				Intent intent8 = new Intent(getActivity(),LoginActivity.class);   //跳到登录页面
				startActivity(intent8);
			}else{
				Intent intent6 = new Intent(getActivity(),MyOrderActivity.class);   //跳到我的订单页面
				startActivity(intent6);
			}				
			break;
			
		case R.id.my_tv_item_shoucang:
			
			if(MyApplication.getToken()==null){
				Intent intent8 = new Intent(getActivity(),LoginActivity.class);   //跳到登录页面
				startActivity(intent8);
			}else{
				Intent intent7 = new Intent(getActivity(),MyCollectionActivity.class);   //跳到收藏页面
				startActivity(intent7);
			}				
			break;
			
		case R.id.my_tv_address:
			if(MyApplication.getToken()==null){
				Intent intent8 = new Intent(getActivity(),LoginActivity.class);   //跳到登录页面
				startActivity(intent8);
			}else{
				Intent intent7 = new Intent(getActivity(),AddresssActivity.class);   //跳到地址管理页面
				startActivity(intent7);
			}				
			break;
		// Feedback and about-us open without any login check.
		case R.id.my_tv_yijian:
			Intent intent6 = new Intent(getActivity(),YijianFankuiActivity.class);   //跳到意见反馈
			startActivity(intent6);
			break;
			
		case R.id.my_tv_guanyu:
			Intent intent2 = new Intent(getActivity(),AboutUsActivity.class);   //跳到关于我们页面
			startActivity(intent2);
			break;
		case R.id.my_tv_setting:
			
			if(MyApplication.getToken()==null){
				Intent intent8 = new Intent(getActivity(),LoginActivity.class);   //跳到登录页面
				startActivity(intent8);
			}else{
				Intent intent7 = new Intent(getActivity(),SettingActivity.class);   //跳到设置页面
				startActivity(intent7);
			}
			
			break;
		// Tapping the head opens the picture-source popup, and the exit text starts logOut.
		case R.id.iv_head:
			showPopupMenu();
			break;
		case R.id.fmy_exit:
			logOut();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// showPopupMenu and cropPhoto start their activities with these request codes; 100 is the
		// login started from ll_container_not_login.
		switch (requestCode) {
		case 100:   //登录
			// Repeats the logged-in setup from initView so the header updates without rebuilding
			// the view.
			if (resultCode == Activity.RESULT_OK) {
				tv_nickname.setText(MyApplication.userInfo.nickname);
				tv_mobile.setText(MyApplication.userInfo.mobile);
				BitmapHelp1.displayOnImageView(getActivity(), mHead, "/aiyx/"+MyApplication.userInfo.imgurl,R.drawable.icon_changjingxinshang);
				exit.setVisibility(View.VISIBLE);
				ll_container_login.setVisibility(View.VISIBLE);
				ll_container_not_login.setVisibility(View.GONE);
			}
			break;
		case MOBILE_GET_PIC:   //图库选取
			if (resultCode == Activity.RESULT_OK) {
				// The gallery returns a content Uri, which is cropped directly.
				Uri uri = data.getData();
				cropPhoto(uri);
			}
			break;
		case TAKE_PHOTO:      //拍照
			// The camera wrote to head.jpg under getPicPath, the EXTRA_OUTPUT set in
			// showPopupMenu, so the file is read back from that same path and the returned intent
			// is not used.
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(MyFileUtils.getPicPath()+"/"+"head.jpg"); 
				cropPhoto(Uri.fromFile(temp));
			}
			break;
		case CUT_PIC:         //裁剪
			// cropPhoto asks for return-data, so the cropped image comes back as a bitmap in the
			// "data" extra.
			if (data != null) {
				Bundle extras = data.getExtras();
				 mHeadBitmap = extras.getParcelable("data");
				if (mHeadBitmap != null) {
					
					// Names have the form yyyyMMdd_HHmmss plus ".jpg", so two crops in the same
					// second get the same name and the later write replaces the earlier file.
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");//设置日期格式
					 fileName=df.format(new Date())+".jpg";// new Date()为获取当前系统时间
										
					// SavePic reads mHeadBitmap, and file is built from the same directory and
					// name, so upLoadAvatar posts the file that was just written.
					SavePic(MyFileUtils.getPicPath(), fileName);
					String urlpath = MyFileUtils.getPicPath() + "/" + fileName;
					file = new File(urlpath);
					try {
						FileInputStream fs=new FileInputStream(file);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					upLoadAvatar();
				}
            }
			break;
		default:
			break;
		}
		
	}
	
	@SuppressLint("DefaultLocale")
	private void SavePic(String path, String picName) {
		// Writes only when external storage is mounted; otherwise it returns without writing
		// anything.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String fileName;
			FileOutputStream out = null;
			// The check ignores case, so "a.JPG" is kept as it is while "a" becomes "a.jpg"; the
			// CUT_PIC caller always passes a ".jpg" name.
			if (picName.toLowerCase().endsWith(".jpg")) {
				fileName = path + "/" + picName;
			} else {
				fileName = path + "/" + picName + ".jpg";
			}

			try {
				out = new FileOutputStream(fileName);
				// JPEG at quality 100, the highest setting.
				mHeadBitmap.compress(Bitmap.CompressFormat.JPEG,100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// 文件打开失败时 out 为 null
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	/** 
     * 剪切头像 
     *  
     * @param uri 
     */  
    public void cropPhoto(Uri uri) {  
        // The result arrives under CUT_PIC as a 150x150 bitmap extra rather than a file, because
        // return-data is true.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        // 设置裁剪  
        intent.putExtra("crop", "true");  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 150);  
        intent.putExtra("outputY", 150);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, CUT_PIC);  
    }  

	private void showPopupMenu() {

		// 一个自定义的布局，作为显示的内容
		// 设置按钮的点击事件
		final PopupWindow popup = new PopupWindow();

		WindowManager manager = getActivity().getWindowManager();
		int height = manager.getDefaultDisplay().getHeight();
		int width = manager.getDefaultDisplay().getWidth();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This local view hides the field of the same name; the popup layout is inflated anew on
		// each call.
		View view = inflater.inflate(R.layout.popup_pic_cut_menu, null);

		ImageView mSpace = (ImageView) view.findViewById(R.id.iv_space);
		mSpace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();

			}
		});

		TextView mTv_mobile_pic = (TextView) view.findViewById(R.id.tv_mobile_get_pic);    //图库选取
		mTv_mobile_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each source option starts its activity first and then dismisses the popup; the
				// result comes back through onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, MOBILE_GET_PIC);
				popup.dismiss();
			}
		});

		TextView mTv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);    //拍照获取图片
		mTv_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent6 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Fixes the camera output at head.jpg, the same path the TAKE_PHOTO branch reads.
				intent6.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MyFileUtils.getPicPath(), "head.jpg")));
				startActivityForResult(intent6, TAKE_PHOTO);
				popup.dismiss();
			}
		});

		TextView mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		mTv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();

			}
		});

		popup.setContentView(view);  
		// 设置宽度  
		popup.setWidth(WindowManager.LayoutParams.FILL_PARENT); 
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// 设置可以获取焦点
		popup.setFocusable(true);
		// 设置点击弹窗外隐藏自身
		popup.setOutsideTouchable(true);
		// 更新窗口
		popup.update();

		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		popup.setBackgroundDrawable(dw);

		popup.setAnimationStyle(R.style.AnimationPreview);

		// Dims the activity window to 0.8 alpha while the popup is shown; the dismiss listener
		// puts it back to 1.0, and the space, cancel, pick and photo clicks all end in dismiss.
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.8f;
		getActivity().getWindow().setAttributes(params);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1.0f;
				getActivity().getWindow().setAttributes(params);
			}
		});

		// 设置好参数之后再show 
		popup.showAtLocation((View) getActivity().findViewById(R.id.scrollview_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);   
		
	}
	
	
	
	/**
	 * Shape of the upload reply's resultCode, which holds the new image path.
	 */
	class AvatarInfo{
		String  imgurl;
	}
	
	


	/**
	 * Posts the token and the cropped file as body parameters to the topimg action; the adapter
	 * receives the parsed GsonObjModel reply.
	 */
	private void upLoadAvatar() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);    //token
		params.addBodyParameter("imgurl", file);    //新的头像图片文件

		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=topimg"),
		 
				params, new HttpRequestAdapter<GsonObjModel<AvatarInfo>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<AvatarInfo> result) {
						
						super.onHttpCodeIsSuccess(result);
						// On success the head shows the local cropped bitmap; the reply's imgurl
						// is kept for the next time the view is built.
						mHead.setImageBitmap(mHeadBitmap);
						// This value is used later with the "/aiyx/" prefix in initView and in the
						// login-result refresh.
						MyApplication.userInfo.imgurl = result.resultCode.imgurl;
					}

				});

	}
	
	/**
	 * A progress dialog that touches outside it cannot close stays up until DemoHelper's logout
	 * reports back.
	 */
	private void logOut() {
		final ProgressDialog pd = new ProgressDialog(getActivity());
		String st = "正在退出登录";
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoHelper.getInstance().logout(false,new EMCallBack() {

			@Override
			public void onSuccess() {
				// onSuccess posts its work to the UI thread before it touches the dialog, the
				// preferences and the activity.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss(); 
						
						// Clears the in-memory token, then empties UserName and UserToken and
						// saves them with commit, which writes synchronously, before the activity
						// finishes and LoginActivity opens.
						MyApplication.userInfo.token=null;
						SharedPreferences.Editor editor = mSharePreferences.edit();
						editor.putString("UserName", "");
						editor.putString("UserToken", "");
						editor.commit();
						
						getActivity().finish();
						Intent intent = new Intent(getActivity(),LoginActivity.class);   
						startActivity(intent);
						
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// On failure only the dialog closes and a toast appears; the token and the saved
				// preferences stay unchanged.
				pd.dismiss();
				ToastUtil.show("退出登录失败");
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Only the nickname is refreshed on resume; mobile, avatar and container visibility change
		// only in initView and the login result.
		if(MyApplication.getToken()!=null){
			tv_nickname.setText(MyApplication.userInfo.nickname);
		}
		
	}

}
