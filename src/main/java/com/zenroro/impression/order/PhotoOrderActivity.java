/*
 * Builds and submits a photo-printing order. It reads a PhotoInfo and a list of Photo entries from
 * the launching Intent, shows the size, unit price, count and a total that includes a fee, and
 * fetches the user's default address in the background. The user can replace that address by
 * picking one in ChooseAddressActivity, which returns through onActivityResult. On submit, the
 * photo files go up together with the price fields in one multipart POST while a horizontal
 * progress dialog tracks the upload, and a successful reply closes this screen and opens
 * ChoosePayActivity. The setup steps fill addressId, totalPriceVal and yunfeiVal, and submitOrder
 * reads them.
 */
package com.zenroro.impression.order;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.ChooseAddressActivity;
import com.zenroro.impression.bean.OrderSucessInfo;
import com.zenroro.impression.bean.PhotoInfo;
import com.zenroro.impression.modle.AppInfo;
import com.zenroro.impression.modle.Photo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片冲印业务下单
 */
public class PhotoOrderActivity extends BaseTitleActivity
{
  
  private LinearLayout harvestaddress;
  
  private LinearLayout ll_address_container;
  
  private TextView submit;
  private TextView tv_name;
  private TextView yunfei;
  private TextView tv_totalPrice;
  private TextView tv_mobile;
  private TextView tv_address;
  private TextView tv_size;
  private TextView tv_price;
  private TextView tv_num;
  /**
   * Id of the chosen address. It stays null until the default-address reply or the picker fills
   * it, and submission is refused while it is null or empty.
   */
  private String addressId;
  private LinearLayout ll_no_address_tip;
  
  /**
   * Created once in initView and reused for every upload. It cannot be cancelled by the back key,
   * so it closes only through its cancel button or when the request ends.
   */
  private ProgressDialog pdg;
  
  private PhotoInfo photoInfo;
  private List<Photo> photos;
  private EditText tv_beizhu;
  
  /**
   * Both strings are set only by initData and are sent unchanged by submitOrder as the "money" and
   * "freight" parameters.
   */
  private String totalPriceVal;
  private String yunfeiVal;
  
  /**
   * Request code for the address picker. The result is accepted only when it comes back with
   * CHOOSE_ADDRESS_SUCCESS (31) as its result code.
   */
  private static final int CHOOSE_ADDRESS = 13;
  private static final int CHOOSE_ADDRESS_SUCCESS = 31;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.activity_photo_order);
    tv_title.setText("提交订单");
    // initView must run before setListener and initData, because both use the views it looks up.
    // The address request is asynchronous, so its reply may arrive after initData has finished.
    initView();
    setListener();
    getDefaultAddress();
    initData();
  }
  
  private void initData() {
    photoInfo = (PhotoInfo)getIntent().getSerializableExtra("photoInfo");
    photos = (List<Photo>)getIntent().getSerializableExtra("photos");
    // Both extras must be present. Otherwise the summary views keep their layout text and the two
    // price strings stay null.
    if (photos!=null&&photoInfo!=null) {
      tv_size.setText(photoInfo.size+"寸");
      tv_price.setText("￥"+photoInfo.price);
      tv_num.setText(photos.size()+"");
    
      // The subtotal is the unit price times the photo count, e.g. 4.5 × 20 photos = 90.0.
      double totalPrice = photoInfo.price*photos.size();
      
      // Only a subtotal above 97 drops the fee. 90.0 gets yunfeiVal "10" and shows "￥10", while
      // 5.0 × 20 = 100.0 gets "0" and the "免运费" label. A subtotal of exactly 97 still pays the
      // fee.
      if(totalPrice > 97){
        yunfeiVal = "0";
        yunfei.setText("免运费");
      } else {
        yunfeiVal = "10";
        yunfei.setText("￥"+yunfeiVal);
      }
     
      // Formatting with the "0.00" pattern and parsing back rounds to two decimals before the fee
      // is added. 90.0 becomes "90.00", and adding 10.0 gives 100.0, which is shown and sent as
      // "100.0".
      DecimalFormat df = new DecimalFormat("0.00");
      String money = df.format(totalPrice);
      
      totalPriceVal = Double.valueOf(money)+Double.valueOf(yunfeiVal)+"";
      tv_totalPrice.setText("￥"+totalPriceVal);
    }
  }
  
  private void setListener() {
    submit.setOnClickListener(this);
    harvestaddress.setOnClickListener(this);
  }
  
  private void initView() {
    ll_address_container = (LinearLayout)findViewById(R.id.address_container);
    ll_no_address_tip = (LinearLayout)findViewById(R.id.no_address_tip);
    tv_beizhu = (EditText)findViewById(R.id.edt_beizhu);
    
    yunfei = (TextView)findViewById(R.id.tv_yunfei);
    tv_size = (TextView)findViewById(R.id.tv_size);
    tv_price = (TextView)findViewById(R.id.tv_price);
    tv_num = (TextView)findViewById(R.id.tv_num);
    
    tv_name = (TextView)findViewById(R.id.postorder_people_name);
    tv_mobile = (TextView)findViewById(R.id.postorder_people_phone);
    tv_address = (TextView)findViewById(R.id.postorder_addressname);
    harvestaddress = (LinearLayout)findViewById(R.id.postorder_harvestaddress);
    tv_totalPrice = (TextView)findViewById(R.id.total_price);
    
    submit = (TextView)findViewById(R.id.postorder_ok);
    findViewById(R.id.postorder_harvestaddress).requestFocus();
    pdg = new ProgressDialog(PhotoOrderActivity.this);
    pdg.setMessage("正在上传照片，请耐心等待...");
    pdg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    pdg.setCancelable(false);
    // The cancel button cancels the request held in httpHandler, which submitOrder assigns when it
    // sends the upload.
    pdg.setButton("取消", new DialogInterface.OnClickListener() {
      
      @Override
      public void onClick(DialogInterface dialog, int which) {
        httpHandler.cancel();
      }
    });
  }
  
  @Override
  public void onClick(View v) {
    // Every click, whether handled here or not, is also passed to BaseTitleActivity.onClick after
    // the switch.
    switch (v.getId())
    {
      case R.id.postorder_harvestaddress:// 收货地址
      {
        Intent intent = new Intent(this, ChooseAddressActivity.class);
        startActivityForResult(intent, CHOOSE_ADDRESS);
        break;
      }
      
      case R.id.postorder_ok:// 提交订单
      {
        if (addressId == null || "".equals(addressId)) {
          ToastUtil.show(this, "请选择收货地址");
          break;
        }
        String noteVal = tv_beizhu.getText().toString().trim();
        String size = photoInfo.size+"";
        submitOrder(totalPriceVal, addressId, yunfeiVal, noteVal, size, photos);
      }
        break;
      
    }
    super.onClick(v);
  }
  
  /**
   * Asks the server for the user's default address using the session token. Only a reply whose
   * code is "10000" fills the address views and addressId. onHttpCodeIsError shows the no-address
   * tip instead, and any other code leaves the views as they are.
   */
  public void getDefaultAddress() {
    RequestParams params = new RequestParams();
    params.addBodyParameter("token", MyApplication.userInfo.token);
    HttpRequestFactory.sendPostRequest(
        "/aiyx/service/index.php?controller=user&action=adddefault",
        params,
        new HttpRequestAdapter<GsonObjModel<AppInfo>>() {
          @Override
          public void onHttpCodeIsSuccess(GsonObjModel<AppInfo> result) {
            super.onHttpCodeIsSuccess(result);
            if ("10000".equals(result.code)) {
              AppInfo address = result.resultCode;
              tv_name.setText(address.name);
              tv_mobile.setText(address.tel);
              // The shown address joins psq and address with no separator.
              tv_address.setText(address.psq + address.address);
              addressId = address.id;
              ll_address_container.setVisibility(View.VISIBLE);
              ll_no_address_tip.setVisibility(View.GONE);
            }
          }
          
          @Override
          public void onHttpCodeIsError(BaseModel result) {
            ll_address_container.setVisibility(View.GONE);
            ll_no_address_tip.setVisibility(View.VISIBLE);
            super.onHttpCodeIsError(result);
          }
        });
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Ignores results from other requests and from a picker closed without a choice. A chosen
    // address replaces whatever the default-address reply had set.
    if (requestCode == CHOOSE_ADDRESS && resultCode == CHOOSE_ADDRESS_SUCCESS) {
      AppInfo address =
          (AppInfo)data.getExtras().getSerializable("address");
      tv_name.setText(address.name);
      tv_mobile.setText(address.tel);
      tv_address.setText(address.psq + address.address);
      addressId = address.id;
      ll_address_container.setVisibility(View.VISIBLE);
      ll_no_address_tip.setVisibility(View.GONE);
    }
  }
  /**
   * Handle of the last upload, kept so the dialog's cancel button can stop it.
   */
  HttpHandler<String> httpHandler;
  /**
   * 提交订单
   * @param totalPrice
   * @param address
   * @param yunfei
   * @param note
   * @param size
   * @param photos
   */
  public void submitOrder(final String totalPrice,final String address,final String yunfei,final String note,final String size,final List<Photo> photos){
    // Each Photo's data path becomes a File in list order. The files are attached as imgurl1,
    // imgurl2 and so on after the text fields, so the first photo is always imgurl1.
    List<File> files = new ArrayList<File>();
    for (int i = 0; i < photos.size(); i++) {
      String path = photos.get(i).data;
      File file = new File(path);
      files.add(file);
    }
    RequestParams params = new RequestParams();
    params.addBodyParameter("token", MyApplication.userInfo.token);
    params.addBodyParameter("money", totalPrice);
    params.addBodyParameter("default", address);
    params.addBodyParameter("freight", yunfei);
    params.addBodyParameter("note", note);
  
    params.addBodyParameter("size", size);
    // The fixed typeorder "zhaopian" goes to the zhaoporder action, while PostOrderActivity sends
    // "all" to jingporder.
    params.addBodyParameter("typeorder", "zhaopian");
    for (int i = 0; i < files.size(); i++) {
      params.addBodyParameter("imgurl"+(i+1), files.get(i));
    }
    
    // The returned handler is kept in httpHandler for the progress dialog's cancel button.
    httpHandler =HttpRequestFactory.sendPostRequest(
        "/aiyx/service/index.php?controller=user&action=zhaoporder",
        params,
        new HttpRequestAdapter<GsonObjModel<OrderSucessInfo>>() {
          
          @Override
          public void onHttpCodeIsSuccess(GsonObjModel<OrderSucessInfo> result) {
            super.onHttpCodeIsSuccess(result);
            // Only code "10000" moves on. The dialog is dismissed here and again in onEnd.
            // finish() only marks this screen to close, so startActivity still opens
            // ChoosePayActivity with the OrderSucessInfo under "info".
            if("10000".equals(result.code)){
              pdg.dismiss();
              
              OrderSucessInfo info = result.resultCode;
              
              Intent intent = new Intent(PhotoOrderActivity.this, ChoosePayActivity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("info", info);
              intent.putExtras(bundle);
              finish();
              startActivity(intent);
            }
          }
          
          @Override
          public void onLoading(long total,long current, boolean isUploading) {
            // Gives the percentage of bytes sent so far. Multiplying before dividing keeps integer
            // division from collapsing to zero: 512000 of 2048000 gives 51200000 / 2048000 = 25.
            long progress = (current*100)/total;
            pdg.setProgress((int)progress);
            super.onLoading(total, current, isUploading);
          }
          
          // Runs after any reply or failure, so the dialog does not stay up when the order fails.
          @Override
          public void onEnd() {
            pdg.dismiss();
            super.onEnd();
          }

          @Override
          public void onHttpCodeNoTokenError(BaseModel result) {
            // Both token-error handlers only show the server's message and do not call super.
            ToastUtil.show(PhotoOrderActivity.this, result.message);
          }

          @Override
          public void onHttpCodeIsTokenError(BaseModel result) {
            ToastUtil.show(PhotoOrderActivity.this, result.message);
          }

          @Override
          public void onStart() {
            // The dialog appears when the request starts, so it stays visible for the whole
            // upload.
            pdg.show();
            super.onStart();
          }
        });
  }
}
