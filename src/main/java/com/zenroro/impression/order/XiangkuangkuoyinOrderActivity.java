/*
 * Shows an order confirmation screen for one product passed in through Intent extras, loads the
 * user's default delivery address, and submits the order with an optional image upload. onCreate
 * binds the views first, then registers clicks, requests the default address and fills the product
 * and price fields. The address can later be replaced through the chooser screen. Submitting is
 * allowed only once addressId is set. It then runs a POST behind a non-cancelable progress dialog,
 * and on code "10000" closes this screen and opens ChoosePayActivity with the returned order info.
 */
package com.zenroro.impression.order;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.ChooseAddressActivity;
import com.zenroro.impression.bean.OrderSucessInfo;
import com.zenroro.impression.modle.AppInfo;

import java.io.File;

public class XiangkuangkuoyinOrderActivity extends BaseTitleActivity {

    /**
     * Request code used when opening the address chooser; onActivityResult accepts a reply only
     * when it carries both this request code and CHOOSE_ADDRESS_SUCCESS as result code.
     */
    private static final int CHOOSE_ADDRESS = 13;
    private static final int CHOOSE_ADDRESS_SUCCESS = 31;
    private TextView tv_size;
    private TextView submit;
    private LinearLayout harvestaddress;
    private TextView tv_price;
    private TextView tv_color;
    private TextView tv_name;
    private TextView tv_mobile;
    private TextView tv_address;
    /**
     * Local path of the image to upload; when the extra is absent it stays null and no file is
     * attached to the order.
     */
    private String imgurl;
    /**
     * Product price as the string form of a double, for example "98.0"; it is sent as money, and
     * freight is sent separately rather than added in.
     */
    private String totalPriceVal;
    /**
     * Id of the chosen delivery address, set by the default-address reply or by the chooser;
     * submission is refused while it is null or empty.
     */
    private String addressId;
    private ProgressDialog pdg;
    private TextView yunfei;
    /**
     * Freight sent with the order, always either "0" or "10", chosen in initData.
     */
    private String yunfeiVal;
    private LinearLayout ll_address_container;
    private LinearLayout ll_no_address_tip;
    /**
     * Handle of the latest order request, used by the dialog's cancel button; it is assigned only
     * in submitOrder.
     */
    HttpHandler<String> httpHandler;
    private TextView tv_goodName;
    private TextView tv_totalPrice;
    private ImageView iv_image;
    private TextView tv_pic_tip;
    private String pictip;
    private String product;
    private EditText tv_beizhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuoyin_order);
        tv_title.setText("提交订单");
        // Views must be bound before the listener setup, address request and data filling below,
        // since all of them write to these fields; the address reply arrives asynchronously and
        // fills the same views later.
        initView();
        setListener();
        getDefaultAddress();
        initData();

    }

    private void initData() {
        imgurl = getIntent().getStringExtra("imgurl");
        product = getIntent().getStringExtra("product");
        pictip = getIntent().getStringExtra("pictip");
        BitmapHelp1.displayOnImageView(this, iv_image, "/aiyx/" + getIntent().getStringExtra("productImg"), R.drawable.ease_default_avatar);
        tv_size.setText(getIntent().getStringExtra("size"));
        tv_price.setText("￥" + getIntent().getStringExtra("money"));
        tv_color.setText(getIntent().getStringExtra("color"));
        tv_goodName.setText(getIntent().getStringExtra("goodname"));
        tv_pic_tip.setText(pictip);
        // The money extra must be a parseable number; a missing or malformed value throws here
        // before freight is set.
        double totalPrice = Double.valueOf(getIntent().getStringExtra("money"));
        tv_totalPrice.setText("￥"+totalPrice);
        // Free shipping applies only strictly above 98: money "98" parses to 98.0 and gives
        // freight "10", while "99.5" gives freight "0" and the free-shipping label. The total
        // label shows the parsed double, so "50" displays as 50.0.
        if (totalPrice > 98) {
            yunfeiVal = "0";
            yunfei.setText("免运费");
        } else {
            yunfeiVal = "10";
            yunfei.setText(yunfeiVal);
        }
        totalPriceVal = String.valueOf(totalPrice);

    }

    private void setListener() {
        submit.setOnClickListener(this);
        harvestaddress.setOnClickListener(this);
    }

    private void initView() {
        ll_address_container = (LinearLayout) findViewById(R.id.address_container);
        ll_no_address_tip = (LinearLayout) findViewById(R.id.no_address_tip);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_beizhu = (EditText) findViewById(R.id.edt_beizhu);
        yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_goodName = (TextView) findViewById(R.id.tv_goodName);
        tv_pic_tip = (TextView) findViewById(R.id.tv_pic_tip);
        tv_color = (TextView) findViewById(R.id.tv_color);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_name = (TextView) findViewById(R.id.postorder_people_name);
        tv_mobile = (TextView) findViewById(R.id.postorder_people_phone);
        tv_address = (TextView) findViewById(R.id.postorder_addressname);
        harvestaddress = (LinearLayout) findViewById(R.id.postorder_harvestaddress);
        tv_totalPrice = (TextView) findViewById(R.id.total_price);
        submit = (TextView) findViewById(R.id.postorder_ok);
        findViewById(R.id.postorder_harvestaddress).requestFocus();
        pdg = new ProgressDialog(this);
        pdg.setMessage("正在上传照片，请耐心等待...");

        pdg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // The back key cannot dismiss the dialog; it closes through the cancel button, the success
        // path or onEnd.
        pdg.setCancelable(false);

        // The cancel button aborts the current order request through httpHandler.
        pdg.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                httpHandler.cancel();

            }
        });
    }

    /**
     * 1.获取默认收货地址
     */
    public void getDefaultAddress(){
        RequestParams params = new RequestParams();
        // Requires MyApplication.userInfo to be set, since its token is read directly.
        params.addBodyParameter("token", MyApplication.userInfo.token);
        HttpRequestFactory.sendPostRequest("/aiyx/service/index.php?controller=user&action=adddefault", params, new HttpRequestAdapter<GsonObjModel<AppInfo>>() {

            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<AppInfo> result) {
                super.onHttpCodeIsSuccess(result);
                // Only code "10000" fills the address; any other code in a successful reply leaves
                // the views and addressId as they were.
                if ("10000".equals(result.code)) {
                    AppInfo address = result.resultCode;
                    tv_name.setText(address.name);
                    tv_mobile.setText(address.tel);
                    // The area text and street address are joined with no separator.
                    tv_address.setText(address.psq + address.address);
                    addressId = address.id;
                    ll_address_container.setVisibility(View.VISIBLE);
                    ll_no_address_tip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHttpCodeIsError(BaseModel result) {
                // On an error reply the address block is hidden and the no-address tip shown, so
                // the user is prompted to pick one.
                ll_address_container.setVisibility(View.GONE);
                ll_no_address_tip.setVisibility(View.VISIBLE);
                super.onHttpCodeIsError(result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CHOOSE_ADDRESS && resultCode == CHOOSE_ADDRESS_SUCCESS){//2.选择收货地址返回结果
            // The chooser must return the address as a Serializable AppInfo under the key
            // "address".
            AppInfo address = (AppInfo) data.getExtras().getSerializable("address");
            tv_name.setText(address.name);
            tv_mobile.setText(address.tel);
            tv_address.setText(address.psq + address.address);
            addressId = address.id;
            ll_address_container.setVisibility(View.VISIBLE);
            ll_no_address_tip.setVisibility(View.GONE);
        }
    }

    public void submitOrder(String totalPrice,String address,String yunfei,String note){

        RequestParams params = new RequestParams();
        // All order fields go as body parameters; typeorder is fixed for this screen and product
        // comes from the launching Intent.
        params.addBodyParameter("token", MyApplication.userInfo.token);
        params.addBodyParameter("money", totalPrice);
        params.addBodyParameter("default", address);
        params.addBodyParameter("freight", yunfei);
        params.addBodyParameter("note", note);
        params.addBodyParameter("typeorder", "yinkuang");
        params.addBodyParameter("product", product);
        if (imgurl != null) {
            File file = new File(imgurl);
            // The image travels as a file part named imgurl1, so its upload progress drives the
            // dialog through onLoading.
            params.addBodyParameter("imgurl1", file);
        }
        // The handler is kept so the dialog's cancel button can stop this request.
        httpHandler = HttpRequestFactory.sendPostRequest("/aiyx/service/index.php?controller=user&action=yinkuangorder", params, new HttpRequestAdapter<GsonObjModel<OrderSucessInfo>>() {
            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<OrderSucessInfo> result) {

                super.onHttpCodeIsSuccess(result);
                if ("10000".equals(result.code)) {
                    pdg.dismiss();
                    OrderSucessInfo data = result.resultCode;
                    Intent intent = new Intent(XiangkuangkuoyinOrderActivity.this, ChoosePayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", data);
                    intent.putExtras(bundle);
                    // finish runs before startActivity, so this screen leaves the back stack once
                    // the order exists.
                    finish();
                    startActivity(intent);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                // Percentage from bytes sent: 512 of 2048 gives 51200 / 2048 = 25; multiplying by
                // 100 first keeps integer division from dropping partial progress to 0.
                long progress = (current * 100) / total;
                pdg.setProgress((int) progress);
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
                // Token errors only toast the server message and do not call super.
                ToastUtil.show(XiangkuangkuoyinOrderActivity.this, result.message);
            }

            @Override
            public void onHttpCodeIsTokenError(BaseModel result) {
                ToastUtil.show(XiangkuangkuoyinOrderActivity.this, result.message);
            }

            @Override
            public void onStart() {
                // The dialog appears as the request starts and is closed in onEnd or on success.
                pdg.show();
                super.onStart();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.postorder_harvestaddress://选择收货地址
                Intent intent = new Intent(XiangkuangkuoyinOrderActivity.this, ChooseAddressActivity.class);
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            case R.id.postorder_ok://提交订单
                // Submission needs a delivery address; the note is trimmed and may be empty.
                if(addressId != null && !"".equals(addressId)){
                    String noteVal = tv_beizhu.getText().toString().trim();
                    submitOrder(totalPriceVal,addressId,yunfeiVal,noteVal);
                }else{
                    ToastUtil.show(XiangkuangkuoyinOrderActivity.this,"请选择收货地址");
                }
                break;
        }
        // Every click is also handed to the base class after the switch.
        super.onClick(v);
    }


}
