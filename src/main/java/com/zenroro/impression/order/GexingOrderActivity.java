/*
 * Confirms and submits a single personalised order. onCreate reads the product details from Intent
 * extras, displays them, works out the freight and grand total, and sends a request for the user's
 * default address. The address picker can later replace that address through onActivityResult.
 * Submit posts the token, total, address id, freight, note, product and an optional image file
 * while a dialog shows upload progress. On success it hands the returned OrderSucessInfo to
 * ChoosePayActivity under the "info" key.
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
import java.text.DecimalFormat;

/**
 * 个性订单(个性相册，个性服饰，个性包包)
 * @title GexingOrderActivity.java
 * @package com.zenroro.impression.order
 *
 */
public class GexingOrderActivity extends BaseTitleActivity {

	/**
	 * Upload progress dialog: it is shown by the submit request's onStart and moved by onLoading.
	 */
	private ProgressDialog pdg;
    private TextView tv_mobile, tv_price,tv_size,tv_pic_tip,tv_goodName,tv_name, yunfei, submit,tv_address,tv_color,tv_totalPrice;
	private ImageView iv_image;
	private LinearLayout ll_address_container,ll_no_address_tip,harvestaddress;
    private EditText tv_beizhu;
    /**
     * Id of the chosen delivery address. It stays null until the default-address reply or the
     * picker sets it, and submit is refused while it is null or empty.
     */
    private String addressId;
	//总价格
    private String  totalPriceVal;
	/**
	 * totalPriceVal and yunfeiVal are both set once in initData and sent unchanged by submitOrder;
	 * yunfeiVal is always "0" or "10".
	 */
	private String yunfeiVal;
	private String imgurl,product,pictip;
	/**
	 * onActivityResult acts only when this request code comes back with CHOOSE_ADDRESS_SUCCESS as
	 * the result code, so any other result, including a cancel, keeps the current address.
	 */
	private static final int CHOOSE_ADDRESS = 13;
	private static final int CHOOSE_ADDRESS_SUCCESS = 31;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gexing_order);
		tv_title.setText("提交订单");
		// initView must run first because setListener, the address request and initData all write
		// to the views it looks up.
		initView();
		setListener();
		getDefaultAddress();
		initData();
	}

	private void initData() {

		imgurl = getIntent().getStringExtra("imgurl");
        product = getIntent().getStringExtra("product");
        pictip =  getIntent().getStringExtra("pictip");

        // The productImg extra is appended to "/aiyx/", with friends_sends_pictures_no passed as
        // the fallback drawable.
        BitmapHelp1.displayOnImageView(this, iv_image,
                "/aiyx/"+getIntent().getStringExtra("productImg"), R.drawable.friends_sends_pictures_no);

        tv_size.setText(getIntent().getStringExtra("size"));    //尺寸
        tv_price.setText("￥"+getIntent().getStringExtra("money"));
        tv_color.setText(getIntent().getStringExtra("color"));
        tv_goodName.setText(getIntent().getStringExtra("goodname"));
        tv_pic_tip.setText(pictip);
		// The money extra must hold a decimal number; it drives both the freight choice and the
		// total.
		double totalPrice = Double.valueOf(getIntent().getStringExtra("money"));


		// Freight is waived only when the price is strictly above 98: money 98 pays 10 freight,
		// while 98.01 pays nothing.
		if (totalPrice>98) {
			yunfeiVal="0";
			yunfei.setText("免运费");
		}else{
			yunfeiVal="10";
			yunfei.setText("￥"+yunfeiVal);
		}
	    // The price is rounded to two decimals before freight is added. For example, money
	    // "49.999" formats to "50.00", and adding "10" gives totalPriceVal "60.0"; money "120"
	    // gives "120.0".
	    String money = new DecimalFormat("0.00").format(totalPrice);
        totalPriceVal=String.valueOf(Double.valueOf(money)+Double.valueOf(yunfeiVal));
		tv_totalPrice.setText("￥"+totalPriceVal);
	}

	private void setListener() {
	    submit.setOnClickListener(this);
		harvestaddress.setOnClickListener(this);
	}

	private void initView() {
		ll_address_container = (LinearLayout) findViewById(R.id.address_container);
		ll_no_address_tip = (LinearLayout) findViewById(R.id.no_address_tip);
		iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_beizhu  = (EditText) findViewById(R.id.edt_beizhu);
        yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_size = (TextView)findViewById(R.id.tv_size);
        tv_pic_tip = (TextView)findViewById(R.id.tv_pic_tip);
        tv_goodName = (TextView)findViewById(R.id.tv_goodName);
        tv_color = (TextView)findViewById(R.id.tv_color);
        tv_price=(TextView)findViewById(R.id.tv_price);

		// 收货人的信息
		tv_name = (TextView) findViewById(R.id.postorder_people_name);
		tv_mobile = (TextView) findViewById(R.id.postorder_people_phone);
		tv_address=(TextView) findViewById(R.id.postorder_addressname);
		harvestaddress = (LinearLayout) findViewById(R.id.postorder_harvestaddress);

		//总价
			tv_totalPrice = (TextView) findViewById(R.id.total_price);
		//提交订单
		submit = (TextView) findViewById(R.id.postorder_ok);
		//获取焦点
		findViewById(R.id.postorder_harvestaddress).requestFocus();

		// The dialog is horizontal and setCancelable(false) ignores the back key, so during an
		// upload the only way out is its 取消 button.
		pdg = new ProgressDialog(this);
		pdg.setMessage("正在上传照片，请耐心等待...");
		pdg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdg.setCancelable(false);
		pdg.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// httpHandler is assigned by submitOrder, the only path that shows this dialog.
				httpHandler.cancel();
			}
		});
	}
	/**
	 * 获取用户默认地址
	 */
    public void getDefaultAddress(){
        // Posts the token. On code "10000" it fills the name, phone and psq plus address, stores
        // the id, and swaps the no-address tip for the address block. Any other success code
        // leaves the views and addressId unchanged.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", MyApplication.userInfo.token);
        HttpRequestFactory.sendPostRequest("/aiyx/service/index.php?controller=user&action=adddefault", params, new HttpRequestAdapter<GsonObjModel<AppInfo>>() {
            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<AppInfo> result) {
                super.onHttpCodeIsSuccess(result);
                if ("10000".equals(result.code)) {
                    AppInfo address = result.resultCode;
                    tv_name.setText(address.name);
                    tv_mobile.setText(address.tel);
                    tv_address.setText(address.psq + address.address);
                    addressId = address.id;
                    ll_address_container.setVisibility(View.VISIBLE);
                    ll_no_address_tip.setVisibility(View.GONE);

                }
            }

            @Override
            public void onHttpCodeIsError(BaseModel result) {
                // On a server error the address block is hidden and the no-address tip shown, with
                // addressId still null, so submit stays blocked until the picker supplies one.
                ll_address_container.setVisibility(View.GONE);
                ll_no_address_tip.setVisibility(View.VISIBLE);
                super.onHttpCodeIsError(result);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Fills exactly the same fields as the default-address reply, so whichever of the two
		// arrives last sets the address used for the order.
		if (requestCode == CHOOSE_ADDRESS && resultCode == CHOOSE_ADDRESS_SUCCESS) {//选择地址成功-返回
            AppInfo address = (AppInfo) data.getExtras().getSerializable("address");
            tv_name.setText(address.name);
            tv_mobile.setText(address.tel);
            tv_address.setText(address.psq + address.address);
            addressId=address.id;
            ll_address_container.setVisibility(View.VISIBLE);
            ll_no_address_tip.setVisibility(View.GONE);
        }
    }
    /**
     * Handle of the latest submit request, kept so the dialog's cancel button can abort it; it is
     * null until submitOrder runs.
     */
    HttpHandler<String> httpHandler;
    /**
     * 提交订单
     * @param totalPrice 总价
     * @param address   地址id
     * @param yunfei    运费
     * @param note      留言
     */
    public void submitOrder(String totalPrice,String address,String yunfei,String note){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("money", totalPrice);
		params.addBodyParameter("default", address);
		params.addBodyParameter("freight", yunfei);
		params.addBodyParameter("note", note);
		params.addBodyParameter("typeorder", "gexing");
		params.addBodyParameter("product",product);
		// The image is attached as imgurl1 only when the imgurl extra was supplied, and the string
		// is used as a local file path.
		if (imgurl != null) {
			File file = new File(imgurl);
			params.addBodyParameter("imgurl1", file);
		}
		httpHandler = HttpRequestFactory.sendPostRequest("/aiyx/service/index.php?controller=user&action=gexingorder", params,
				new HttpRequestAdapter<GsonObjModel<OrderSucessInfo>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<OrderSucessInfo> result) {
						super.onHttpCodeIsSuccess(result);
						// Only code "10000" moves on. finish() removes this screen, so going back
						// from payment does not return to the submitted form, and
						// ChoosePayActivity receives the order under "info", the key it reads.
						if ("10000".equals(result.code)) {
							pdg.dismiss();
							OrderSucessInfo data = result.resultCode;
							Intent intent = new Intent(GexingOrderActivity.this,ChoosePayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("info",data);
							intent.putExtras(bundle);
							finish();
							startActivity(intent);
						}

					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Sent bytes become a percentage: 512 of 2048 gives 25. Multiplying before
						// dividing keeps the long division from truncating to 0.
						long progress = current * 100 / total;
						pdg.setProgress((int) progress);
						super.onLoading(total, current, isUploading);
					}

					// Runs after any reply or failure, so the dialog does not stay up when the order fails.
					@Override
					public void onEnd() {
						pdg.dismiss();
						super.onEnd();
					}

					// Both token failures only show the server's message and do not call super.
					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						ToastUtil.show(GexingOrderActivity.this, result.message);
					}

					@Override
					public void onHttpCodeIsTokenError(BaseModel result) {
						ToastUtil.show(GexingOrderActivity.this, result.message);
					}

					// The dialog appears as soon as the request starts, since any submit may carry
					// a file upload.
					@Override
					public void onStart() {
						pdg.show();
						super.onStart();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.postorder_harvestaddress:// 选择地址
            Intent intent = new Intent(this, ChooseAddressActivity.class);
            startActivityForResult(intent, CHOOSE_ADDRESS);
			break;
		case R.id.postorder_ok:// 提交订单
	    // Submit is blocked until an address id exists; the break skips submitOrder and the toast
	    // asks for an address.
	    if (addressId==null||"".equals(addressId)) {
            ToastUtil.show(this,"请选择收货地址");
            break;
        }
			String noteVal = tv_beizhu.getText().toString().trim();//备注
			// Sends the values worked out in initData rather than re-reading the labels, plus the
			// note with surrounding spaces trimmed.
			submitOrder(totalPriceVal, addressId, yunfeiVal, noteVal);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

}
