/*
 * Screen for writing a post made of text, up to nine pictures and an optional place name from the
 * Baidu location SDK. A picture from the gallery or camera arrives in onActivityResult, is decoded
 * into mBitmap, saved by SavePic as a timestamped JPEG, and its path is appended to the adapter's
 * list. The grid shows that list with a trailing add tile. The location listener fills the
 * location label from the first fix it receives. Submit checks the text and picture count, and
 * publish sends token, text, the optional address and each picture file as a multipart POST. The
 * location client runs between onResume and onPause, and the SDK receiver is registered in
 * initLocation and unregistered in onDestroy.
 */
package com.zenroro.impression.shaishai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.utils.MyFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishActivity extends BaseTitleActivity {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final static int CUT_PIC = 3;
    private final static int MOBILE_GET_PIC = 1;
    private final static int TAKE_PHOTO = 2;

    /**
     * Built on the first showMenuCutPic call and reused afterwards; onClick and onActivityResult
     * dismiss it.
     */
    private Dialog mMenuDialog;
    /**
     * Set by each picture branch of onActivityResult just before SavePic, which compresses
     * whatever this field holds, so it must be assigned first.
     */
    private Bitmap mBitmap;
    List<ImageModel> images = new ArrayList<ImageModel>();
    private MyAdapter mAdaper;
    private GridView mGridView;
    private EditText edt_content;
    private ProgressDialog progressDialog;// 定位时等待动画
    private ProgressDialog progressDialogSubmit;// 发布时等待动画
    // 定位相关
    private LocationClient mLocClient;
    private MyLocationListenner myListener;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BaiduSDKReceiver mBaiduReceiver;
    /**
     * Stays true until the first non-null location arrives; only that fix writes the label and
     * closes the waiting dialog.
     */
    public boolean isFirstLocation = true;

    private SharedPreferences mSharePreferences;

    private TextView mTv_location;
    private CheckBox cb_switch;
    /**
     * Refreshed by every location callback, but only the first fix combines them into locationVal.
     */
    private String provinceVal;
    private String cityVal;
    private String districtVal;
    private String locationVal;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在setContentView之前初始化百度地图SDK
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_publish);
        tv_title.setText("发布");

        initView();

        String strInfo = getResources().getString(
                R.string.Making_sure_your_location);
        // Must be created before initLocation, which shows it at the end.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(strInfo);
        // Cancelling, for example with the back key, just closes the dialog; location updates keep
        // arriving.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // Shown by publish before the request and closed by its callbacks.
        progressDialogSubmit = new ProgressDialog(this);
        progressDialogSubmit.setCanceledOnTouchOutside(false);
        progressDialogSubmit.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogSubmit.setMessage("正在发布...");

        // Runs last because it uses progressDialog, created above, and it assumes the views from
        // initView exist.
        initLocation();

    }

    private void initView() {
        cb_switch = (CheckBox) findViewById(R.id.cb_switch);
        mTv_location = (TextView) findViewById(R.id.location);
        edt_content = (EditText) findViewById(R.id.edt_content);
        // The activity itself handles the click; onClick tells the buttons apart by view id.
        findViewById(R.id.submit).setOnClickListener(this);

        mAdaper = new MyAdapter(this);
        mGridView = (GridView) findViewById(R.id.gridview_blog);
        mGridView.setAdapter(mAdaper);
    }

    /**
     * 选择图片的菜单
     */
    @SuppressLint("InflateParams")
    public void showMenuCutPic(ImageView imageView) {
        if (mMenuDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dlg_pic_cut_menu, null);
            view.findViewById(R.id.tv_mobile_get_pic).setOnClickListener(this);
            view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
            view.findViewById(R.id.tv_dlg_cancel).setOnClickListener(this);
            mMenuDialog = new AlertDialog.Builder(this).setView(view).show();
        } else {
            mMenuDialog.show();
        }

        mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);
        mImageView = imageView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The three menu items are wired to this listener in showMenuCutPic, and submit is wired
        // in initView.
        if (v.getId() == R.id.tv_dlg_cancel) {// 取消
            mMenuDialog.dismiss();
        } else if (v.getId() == R.id.tv_mobile_get_pic) {// 手机获取图片
            Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
            innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(innerIntent, MOBILE_GET_PIC);
        } else if (v.getId() == R.id.tv_take_photo) {// 拍照
            // Without an output location, the camera returns only a small bitmap in the "data"
            // extra, which the TAKE_PHOTO branch reads.
            Intent innerIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(innerIntent, TAKE_PHOTO);
        } else if (v.getId() == R.id.submit) {
            // Text is trimmed first, so input made only of whitespace counts as empty.
            String content = edt_content.getText().toString().trim();
            if ("".equals(content) || content == null) {
                ToastUtil.show(this, "发表内容不能为空");
            } else {
                if (mAdaper.mlistData.size() == 0) {
                    ToastUtil.show(this, "至少选择一张图片");
                } else {
                    // The label text is passed exactly as displayed, including the failure message
                    // if locating failed; publish sends it only when the switch is checked.
                    String location = mTv_location.getText().toString();
                    publish(location, content);
                }
            }

        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch turns its result into mBitmap, saves it under the same yyyyMMdd_HHmmss.jpg
        // name it then records, and appends that path. Two pictures added within one second get
        // the same name, so the second file overwrites the first and both entries point to it.
        switch (requestCode) {
        case MOBILE_GET_PIC:
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    InputStream is = resolver.openInputStream(uri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A first pass reads only the size, which computeScale needs; the stream is
                    // then opened again for the picture itself.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    is = resolver.openInputStream(uri);
                    options.inJustDecodeBounds = false;
                    // Example: a 4000x3000 image gives 4000/120≈33 and 3000/120=25, so the sample
                    // size is 25, which the decoder rounds down to a power of two, 16. An image of
                    // 120x120 or smaller is decoded at full size.
                    int scale = computeScale(options, 120, 120);
                    options.inSampleSize = scale;
                    mBitmap = BitmapFactory.decodeStream(is, new Rect(), options);
                    is.close();
                    if (null != mBitmap) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        String filename = df.format(new Date()) + ".jpg";
                        // SavePic writes nothing when external storage is not mounted, yet the
                        // path is still added to the list; getView then has no file to decode.
                        SavePic(MyFileUtils.getPicPath(), filename);
                        ImageModel imgs = new ImageModel();
                        imgs.imgurl = MyFileUtils.getPicPath()+"/"+filename;
                        mAdaper.mlistData.add(imgs);
                        mAdaper.notifyDataSetChanged();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only when the result is RESULT_OK, so a cancelled pick leaves the menu
                // open.
                mMenuDialog.dismiss();
            }
            break;
        case TAKE_PHOTO:
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    // The thumbnail bitmap from the "data" extra is saved as is, without the
                    // scaling that the gallery branch applies.
                    mBitmap = (Bitmap) data.getExtras().getParcelable("data");
                    if (null != mBitmap) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        String filename = df.format(new Date()) + ".jpg";
                        SavePic(MyFileUtils.getPicPath(), filename);
                        ImageModel imgs = new ImageModel();
                        imgs.imgurl = MyFileUtils.getPicPath()+"/"+filename;
                        mAdaper.mlistData.add(imgs);
                        mAdaper.notifyDataSetChanged();
                    }
                }

                mMenuDialog.dismiss();
            }
            break;
        case CUT_PIC:
            // Unlike the other two branches, this one checks only that data is present and does
            // not check resultCode.
            if (null != data) {
                mBitmap = (Bitmap) data.getExtras().getParcelable("data");
                if (null != mBitmap) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String filename = df.format(new Date()) + ".jpg";
                    SavePic(MyFileUtils.getPicPath(), filename);
                    ImageModel imgs = new ImageModel();
                    imgs.imgurl = MyFileUtils.getPicPath()+"/"+filename;
                    mAdaper.mlistData.add(imgs);
                    mAdaper.notifyDataSetChanged();
                }
                mMenuDialog.dismiss();
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("DefaultLocale")
    private void SavePic(String path, String picName) {
        // The name gets ".jpg" appended unless it already ends with it, ignoring case. For example
        // "a.JPG" stays as it is and "a" becomes "a.jpg".
        String fullPath = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            if (!picName.toLowerCase().endsWith(".jpg")) {
                fullPath = path + "/" + picName + ".jpg";
            } else {
                fullPath = path + "/" + picName;
            }
        } else {
            return;
        }
        
        FileOutputStream outputStream = null;
        try {
            
            outputStream = new FileOutputStream(fullPath);
            // Quality 100 keeps the most JPEG detail; the file holds only the already scaled
            // bitmap.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run even if compress throws. They are skipped only when the file
            // could not be opened, in which case the stream stays null.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }// SavePic

    /**
     * One picture in the grid. imgurl is the saved file path that publish uploads, and mBitmap
     * caches the thumbnail that getView decodes on first display.
     */
    private class ImageModel {

        public Bitmap mBitmap;
        public String imgurl;
        public String url;

    }

    /**
     * 发布动态
     * 
     * @param address
     * @param content
     */
    public void publish(String address, String content) {
        // The address is added only when the switch is checked. Each picture file is sent under a
        // name numbered from 1, so three pictures become imgurl1, imgurl2 and imgurl3.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", MyApplication.userInfo.token);
        params.addBodyParameter("text", content);
        if(cb_switch.isChecked())
        {
            params.addBodyParameter("adress", address);
        }
        for (int i = 0; i < mAdaper.mlistData.size(); i++) {
            File file = new File(mAdaper.mlistData.get(i).imgurl);
            params.addBodyParameter("imgurl" + (i + 1), file);
        }
        // Every callback below that closes the dialog checks that it is still showing.
        progressDialogSubmit.show();
        HttpRequestFactory.sendPostRequest(
            MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=phonedynamic"), params,
            new HttpRequestAdapter<GsonObjModel<String>>() {
                @Override
                public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
                    String resultCode = result.resultCode;
                    // Only a "success" resultCode closes the dialog, shows the toast and finishes
                    // with result code 12. Any other resultCode makes this callback do nothing.
                    if ("success".equals(resultCode)) {
                        if (null != progressDialogSubmit && progressDialogSubmit.isShowing()) {
                            progressDialogSubmit.dismiss();
                        }
                        ToastUtil.show(PublishActivity.this, "发表成功");
                        setResult(12);
                        finish();
                    }
                }

                @Override
                public void onHttpCodeNoTokenError(BaseModel result) {
                    // A token error shows the server's message and closes the dialog, and the
                    // screen stays open.
                    ToastUtil.show(result.message);
                    if (null != progressDialogSubmit && progressDialogSubmit.isShowing()) {
                        progressDialogSubmit.dismiss();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (null != progressDialogSubmit && progressDialogSubmit.isShowing()) {
                        progressDialogSubmit.dismiss();
                    }

                    super.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onStart() {

                    super.onStart();
                }

            });

    }

    private class MyAdapter extends BaseAdapter {

        /**
         * Holds at most nine entries: new pictures are offered only through the add tile, and the
         * add tile refuses a tenth.
         */
        List<ImageModel> mlistData = new ArrayList<ImageModel>();
        private Context mContext;

        public MyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object getItem(int position) {
            return mlistData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // One extra cell is the add tile while fewer than nine pictures exist. With 3 pictures
            // this gives 4 cells, the tile at position 3; with 9 pictures it gives 9 cells and no
            // tile.
            return mlistData.size() < 9 ? mlistData.size() + 1 : mlistData.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_second_pass_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_add_img);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Recycled cells get a new listener on each bind, so the delete button removes the
            // item at the position bound this time.
            viewHolder.imageDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlistData.remove(position);
                    mAdaper.notifyDataSetChanged();
                }
            });
            // The position just past the last picture is the add tile, which has no delete button.
            if (position == mlistData.size()) {
                viewHolder.imageDelete.setVisibility(View.GONE);
                viewHolder.imageView.setImageResource(R.drawable.img_add_img);
                final ViewHolder holder=viewHolder;
                viewHolder.imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This check matches getCount, which stops showing the tile at nine
                        // pictures.
                        if (mlistData.size() >= 9) {
                            ToastUtil.show(PublishActivity.this, "最多上传9张图片");
                        } else {
                            showMenuCutPic(holder.imageView);
                        }

                    }
                });
            } else {
                viewHolder.imageDelete.setVisibility(View.VISIBLE);
                // The file is decoded once at a quarter of its width and height and cached in the
                // model, so scrolling does not read it again. If decoding fails, the cache stays
                // null and the cell shows no image.
                if (null == mlistData.get(position).mBitmap) {
                    File file = new File(mlistData.get(position).imgurl);
                    Bitmap bitmap;
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 4;
                        FileInputStream is = new FileInputStream(file);
                        bitmap = BitmapFactory.decodeStream(is, null, opts);
                        is.close();
                        mlistData.get(position).mBitmap = bitmap;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A cell that was the add tile before keeps no add listener.
                viewHolder.imageView.setOnClickListener(null);

                viewHolder.imageView.setImageBitmap(mlistData.get(position).mBitmap);
            }
            return convertView;
        }
    }

    private class ViewHolder {
        public ImageView imageView;
        public ImageView imageDelete;
    }

    /**
     * 百度地图
     */
    private void initLocation() {
        // Listens for the SDK's own broadcast actions "permission check error" and "network
        // error", which BaiduSDKReceiver turns into toasts.
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);

        // 定位初始化
        myListener = new MyLocationListenner();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("gcj02"); // 设置坐标类型
        // Asks for a fix every 30000 ms (30 s). The option set to "all" requests address data,
        // which the listener reads as province, city and district.
        option.setScanSpan(30000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        // The client itself starts only in onResume, which runs after onCreate, so the dialog
        // waits for that first fix.
        progressDialog.show();
    }

    @Override
    protected void onPause() {
        // Stopping here and starting again in onResume keeps updates flowing only while the screen
        // is visible.
        if (null != mLocClient) {
            mLocClient.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (null != mLocClient) {
            mLocClient.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (null != mLocClient) {
            mLocClient.stop();
        }
        // Pairs with the registerReceiver call in initLocation.
        unregisterReceiver(mBaiduReceiver);
        super.onDestroy();
    }

    private int computeScale(BitmapFactory.Options options, int width, int height) {
        // Returns 1 when either target is zero or the image already fits. The height parameter is
        // used only in the zero check: both image sides are divided by width, and the smaller
        // rounded ratio wins so that neither side falls below about the target.
        int scale = 1;
        if (height == 0 || width == 0) {
            return scale;
        }
        int oHeight = options.outHeight;
        int oWidth = options.outWidth;
        if (oHeight <= width && oWidth <= width) {
            return scale;
        }
        int xScale = Math.round((float) oWidth / (float) width);
        int yScale = Math.round((float) oHeight / (float) width);
        if (xScale < yScale) {
            scale = xScale;
        } else {
            scale = yScale;
        }
        return scale;
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action strings match the ones added to the filter in initLocation.
            String s = intent.getAction();
            String st0 = getResources().getString(R.string.Network_error);
            if (s
                .equals("permission check error")) {
                String st1 = getResources().getString(R.string.please_check);
                Toast.makeText(PublishActivity.this, st1, Toast.LENGTH_SHORT).show();
            } else if (s
                .equals("network error")) {
                Toast.makeText(PublishActivity.this, st0, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location shows the failure text and closes the waiting dialog, but
            // isFirstLocation stays true, so a later fix can still fill the label.
            if (location == null) {
                mTv_location.setText("定位失败");
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            } else {
                provinceVal = location.getProvince();
                cityVal = location.getCity();
                districtVal = location.getDistrict();

                if (isFirstLocation) {
                    // The parts are joined with no separator, and a part the SDK leaves null
                    // becomes the text "null".
                    locationVal = provinceVal + cityVal + districtVal;
                    mTv_location.setText(locationVal);
                    isFirstLocation = false;
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                }

            }

        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
}
