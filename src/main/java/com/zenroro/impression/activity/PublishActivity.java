/*
 * Collects the post text, an optional location and up to nine square cropped pictures, then sends
 * them in one multipart POST. Tapping the grid's add tile opens a bottom menu. Picking from the
 * gallery or taking a photo both lead to cropPhoto, and the crop result is saved as a JPEG under
 * MyFileUtils.getPicPath() and appended to the adapter's list. The adapter's mlistData is the
 * shared state: the grid draws it, delete buttons shrink it, and publish reads each saved path
 * from it. A "success" result code returns result code 12 to the caller and finishes the screen.
 */
package com.zenroro.impression.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.utils.MyFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishActivity extends BaseTitleActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to pass a
     * gallery or camera result on to the crop step, and the crop result on to saving.
     */
    private final static int MOBILE_GET_PIC = 1;
    private final static int TAKE_PHOTO = 2;
    private final static int CUT_PIC = 3;


    /**
     * Built on the first add-tile tap and reused after that. onActivityResult dismisses it once a
     * crop result with data arrives.
     */
    private Dialog mMenuDialog;
    private ImageView mImageView;
    /**
     * Holds the latest cropped bitmap between onActivityResult and SavePic. SavePic compresses
     * this field rather than taking the bitmap as a parameter.
     */
    private Bitmap mBitmap;
    private TextView mTv_location;
    private CheckBox cb_switch;
    private EditText edt_content;
    private MyAdapter mAdaper;
    private GridView mGridView;
    private SharedPreferences mSharePreferences;


    List<ImageModel> images = new ArrayList<PublishActivity.ImageModel>();

    private class ImageModel {
        public String url;
        public Bitmap mBitmap;
        public String imgurl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        tv_title.setText("发布");
        initView();

    }

    private void initView() {
        cb_switch = (CheckBox) findViewById(R.id.cb_switch);
        mTv_location = (TextView) findViewById(R.id.location);
        // The location shown here comes from the "Location" preference. When the key is missing,
        // the fallback text is shown instead, and that text is what publish sends if the switch is
        // checked.
        mSharePreferences = getSharedPreferences("ZJTD_aiyinxiang_App", Activity.MODE_PRIVATE);
        mTv_location.setText(mSharePreferences.getString("Location", "获取位置失败"));
        edt_content = (EditText) findViewById(R.id.edt_content);
        findViewById(R.id.submit).setOnClickListener(this);
        mAdaper = new MyAdapter(this);
        mGridView = (GridView) findViewById(R.id.gridview_blog);
        mGridView.setAdapter(mAdaper);

    }

    /**
     * Shows the picture source menu at the bottom of the screen. The menu's three items use this
     * activity as their listener, so onClick handles them. The passed ImageView is stored in
     * mImageView.
     */
    @SuppressLint("InflateParams")
    public void showMenuCutPic(ImageView imageView) {
        if (mMenuDialog == null) {

            View view = LayoutInflater.from(this).inflate(R.layout.dlg_pic_cut_menu, null);

            // 设置点击事件
            view.findViewById(R.id.tv_mobile_get_pic).setOnClickListener(this);
            view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
            view.findViewById(R.id.tv_dlg_cancel).setOnClickListener(this);

            mMenuDialog = new AlertDialog.Builder(this).setView(view).show();

        } else {
            mMenuDialog.show();
        }
        // Applied on both the first-show and the reuse path, so the menu always sits at the
        // bottom.
        mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);

        mImageView = imageView;
    }

    /**
     * Calls the base handler first, then dispatches by view id. Cancel closes the menu, the two
     * menu items start the gallery picker or the camera, and submit checks the text before
     * publishing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_dlg_cancel) {
            mMenuDialog.dismiss();
        } else if (v.getId() == R.id.tv_mobile_get_pic) {
            Intent intent1 = new Intent(Intent.ACTION_PICK, null);
            intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent1, MOBILE_GET_PIC);

        } else if (v.getId() == R.id.tv_take_photo) {
            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to a fixed head.jpg in the picture folder, so a new photo replaces
            // the previous one. The TAKE_PHOTO branch reads the same path back.
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MyFileUtils.getPicPath(), "head.jpg")));
            startActivityForResult(intent2, TAKE_PHOTO);

        } else if (v.getId() == R.id.submit) {
            String content = edt_content.getText().toString();
            // Empty text only shows a toast. Any other text, even spaces alone, is published
            // together with whatever location text is on screen.
            if("".equals(content) || content == null){
                ToastUtil.show(this, "发表内容不能为空");
            }else{
                String location = mTv_location.getText().toString();
                publish(location,content);
            }
        }
    }

    /**
     * Gallery and camera results both go on to cropPhoto and are ignored unless they are
     * RESULT_OK. The crop result arrives as a bitmap in the extras, is saved under a timestamp
     * name and is added to the grid.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case MOBILE_GET_PIC:
                // 获取图片
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    cropPhoto(uri);
                }
                break;

            case TAKE_PHOTO:
                // 创建照片
                if (resultCode == Activity.RESULT_OK) {
                    File temp = new File(MyFileUtils.getPicPath() + "/head.jpg");
                    cropPhoto(Uri.fromFile(temp));// 裁剪图片
                }
                break;

            case CUT_PIC:
                // 裁剪完毕回调
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // The crop is requested with return-data true, so the bitmap comes back in the
                    // "data" extra rather than as a file.
                    mBitmap = bundle.getParcelable("data");
                    if (mBitmap != null) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");// 设置日期格式
                        // The name follows yyyyMMdd_HHmmss plus ".jpg", so it already ends in .jpg
                        // and SavePic uses it unchanged.
                        String picName = df.format(new Date()) + ".jpg";
                        SavePic(MyFileUtils.getPicPath(), picName);

                        ImageModel imgs = new ImageModel();
                        // Only the file path is stored here. The grid decodes the bitmap from this
                        // path the first time the cell is drawn and then caches it.
                        imgs.imgurl = MyFileUtils.getPicPath() + "/" + picName;
                        mAdaper.mlistData.add(imgs);
                        mAdaper.notifyDataSetChanged();

                    }
                    // 关闭弹出框
                    mMenuDialog.dismiss();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks a crop activity for a 1:1 selection scaled to 150 by 150 pixels and returned inline.
     * The result comes back to onActivityResult as CUT_PIC.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CUT_PIC);
    }

    /**
     * 保存图片
     */
    @SuppressLint("DefaultLocale")
    private void SavePic(String path, String picName) {

        // 如果有储存卡, 将图片
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Writes nothing unless external storage is mounted. A name that already ends in .jpg
            // in any letter case is kept as is: "a.JPG" stays "a.JPG", while "a" becomes "a.jpg".
            String fileName = "";
            // 判断是否带有后缀
            if (picName.toLowerCase().endsWith(".jpg")) {
                fileName = path + "/" + picName;
            } else {
                fileName = path + "/" + picName + ".jpg";
            }

            FileOutputStream fOut = null;
            try {
                // Saves as JPEG at quality 100. If the file cannot be opened,
                // FileNotFoundException is printed and no file is written. Whenever the stream was
                // opened, finally flushes and closes it.
                fOut = new FileOutputStream(fileName);
                // compress(getCompressFormat(), 质量0-100, 文件流);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fOut != null) {
                    try {
                        fOut.flush();
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds a multipart request from the session token and the text. The address is added under
     * the key "adress", but only when the switch is checked.
     */
    public void publish(String address,String content) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", MyApplication.userInfo.token);
        params.addBodyParameter("text", content);
        if (cb_switch.isChecked()) {
            params.addBodyParameter("adress", address);
        }


        // Picture files are numbered from 1 in grid order, so three pictures are sent as imgurl1,
        // imgurl2 and imgurl3.
        for (int i = 0; i < mAdaper.mlistData.size(); i++) {
            File file = new File(mAdaper.mlistData.get(i).imgurl);
            params.addBodyParameter("imgurl" + (i + 1), file);
        }


        String url = MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=phonedynamic");

        // Only a result code of "success" ends the screen: it shows a toast, sets result code 12
        // for the caller and finishes. Any other code leaves the screen open with no message. A
        // token error shows the server's message.
        HttpRequestFactory.sendPostRequest(url, params, new HttpRequestAdapter<GsonObjModel<String>>() {

            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
                String str = result.resultCode;
                if("success".equals(str)){
                    ToastUtil.show(PublishActivity.this, "发表成功");
                    setResult(12);
                    finish();
                }
            }

            @Override
            public void onHttpCodeNoTokenError(BaseModel result) {
                ToastUtil.show(result.message);
            }
        });

    }

    /**
     * Backs the picture grid. Its mlistData is the list that onActivityResult adds to and publish
     * reads from.
     */
    private class MyAdapter extends BaseAdapter {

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
            // One extra cell acts as the add tile while there are fewer than nine pictures. For
            // example, 3 pictures give 4 cells, with the add tile at position 3. At 9 pictures the
            // count stays 9 and the tile is gone.
            return mlistData.size() < 9 ? mlistData.size() + 1 : mlistData.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its ViewHolder in the view tag, so the findViewById lookups
            // run only when a cell is first inflated.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_second_pass_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_add_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The listener captures this call's position. Removing that index shifts later
            // pictures down, and the refresh rebinds them at their new positions.
            viewHolder.imageDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mlistData.remove(position);
                    mAdaper.notifyDataSetChanged();
                }
            });
            // A position equal to the list size can only be the add tile, because getCount adds
            // that cell only below nine pictures. Its listener checks the nine limit again before
            // opening the menu.
            if (position == mlistData.size()) {
                viewHolder.imageDelete.setVisibility(View.GONE);
                viewHolder.imageView.setImageResource(R.drawable.img_add_img);
                final ViewHolder holder = viewHolder;
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mlistData.size() >= 9) {
                            ToastUtil.show(PublishActivity.this, "最多上传9张图片");
                        } else {
                            showMenuCutPic(holder.imageView);
                        }
                    }
                });
            } else {
                viewHolder.imageDelete.setVisibility(View.VISIBLE);
                // The bitmap is decoded from the saved file once and cached on the model, so
                // scrolling back reuses it. If the file cannot be opened, the bitmap stays null
                // and the cell shows no picture.
                if (mlistData.get(position).mBitmap == null) {
                    File file = new File(mlistData.get(position).imgurl);
                    try {
                        FileInputStream is = new FileInputStream(file);
                        mlistData.get(position).mBitmap = BitmapFactory.decodeStream(is);
                        is.close();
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

}
