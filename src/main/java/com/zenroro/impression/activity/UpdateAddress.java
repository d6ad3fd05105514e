/*
 * Edits one saved delivery address. The screen is prefilled from the launching Intent's extras,
 * and the region text view opens an area-picker popup bound to it. The submit button sends the
 * edited fields as a GET request. The token is read once in onCreate; if it is null, submit opens
 * LoginActivity instead of sending anything. Submitting, clicking left_layout and pressing back
 * each start the address list activity by class name and then finish this screen.
 */
package com.zenroro.impression.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.address.areachoose.view.AddressPopupWindow;
import com.zenroro.impression.login.activity.LoginActivity;

/**
 * 修改收货地址
 * 
 */
public class UpdateAddress extends BaseTitleActivity {

    /**
     * Request code passed to startActivityForResult when submit finds no token and opens the login
     * screen.
     */
    public static final int REQUSET = 1;

    /**
     * Only assigned in onCreate, so a login that completes while this activity stays alive does
     * not change it.
     */
    private String token;
    private EditText upName;
    private EditText upAddress;
    private EditText upMobile;
    private TextView chAddress;
    private Button btSubm;
    /**
     * The name, phone and address received from the caller; they are used only to prefill the
     * form.
     */
    private String name;
    private String phone;
    private String address;
    /**
     * Form values captured at submit time, after the empty check, and sent as the request and the
     * result extras.
     */
    private String mMobile;
    private String mName;
    private String mAddress;
    /**
     * Record id from the launching Intent, sent as the "id" query parameter so the server knows
     * which address to edit.
     */
    private String mId;
    /**
     * Region text from the launching Intent, shown in chAddress and later read back as mhooseAdd.
     */
    private String psq;
    private String mhooseAdd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        tv_title.setText("修改地址");

        token = MyApplication.getToken();
        // Views must be found and prefilled before any click can reach onClick.
        inint();
    }

    private void inint() {
        upName = (EditText) findViewById(R.id.up_name);
        upAddress = (EditText) findViewById(R.id.up_address);
        upMobile = (EditText) findViewById(R.id.up_mobile);
        chAddress = (TextView) findViewById(R.id.tv_ch_address);
        btSubm = (Button) findViewById(R.id.bt_subm);
        // Both views route their clicks to this activity's onClick, which dispatches on the view
        // id.
        chAddress.setOnClickListener(this);
        btSubm.setOnClickListener(this);


        // getStringExtra returns null for any extra the caller did not put, including the id sent
        // by upData.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        address = intent.getStringExtra("address");
        mId = intent.getStringExtra("id");
        psq = intent.getStringExtra("psq");

        upName.setText(name);
        upAddress.setText(address);
        chAddress.setText(psq);
        upMobile.setText(phone);

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own title views before this switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ch_address:
                showAddressPopup();
                break;
            case R.id.bt_subm:
                // A null token means no logged-in user, so nothing is sent.
                if (token == null) {
                    ToastUtil.show("请先登录哦");
                    Intent intent = new Intent(this, LoginActivity.class);

                    startActivityForResult(intent, REQUSET);
                } else {
                    mName = upName.getText().toString();
                    mAddress = upAddress.getText().toString();
                    mMobile = upMobile.getText().toString();
                    mhooseAdd = chAddress.getText().toString();
                    // Text is not trimmed, so a field holding only spaces passes this check.
                    if (mName.equals("") || mAddress.equals("") || mMobile.equals("")
                            || mhooseAdd.equals("")) {
                        Toast.makeText(getApplicationContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // upData only queues the request; its toast arrives through the
                        // application context even after this activity has finished below.
                        upData(token, mName, mMobile, mhooseAdd, mAddress, mId);
                        Intent intent = new Intent();
                        intent.setClassName(getApplicationContext(), "com.zenroro.impression.activity.AddresssActivity");
                        startActivity(intent);
                        // The same Intent then carries the edited values back to the caller
                        // through setResult.
                        intent.putExtra("name", mName);
                        intent.putExtra("phone", mMobile);
                        intent.putExtra("psq", mhooseAdd);
                        intent.putExtra("address", mAddress);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            // Leaves without saving: reopens the address list and closes this screen.
            case R.id.left_layout:
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), "com.zenroro.impression.activity.AddresssActivity");
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the address list is then started as a new
        // screen.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), "com.zenroro.impression.activity.AddresssActivity");
        startActivity(intent);
        finish();
    }

    /**
     * 修改用户地址
     */
    private void upData(String token, String name, String mobile, String chooseAdd, String address, String id) {
        // Every field goes into the query string, because the request below is a GET.
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("tel", mobile);
        params.addQueryStringParameter("psq", chooseAdd);
        params.addQueryStringParameter("address", address);
        params.addQueryStringParameter("id", id);

        // getFullURL builds the full request address from this endpoint path.
        String url = MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=addressedit");
        HttpRequestFactory.sendGetRequest(url, params, new HttpRequestAdapter<GsonObjModel<String>>() {
            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
                // Only code "10000" produces feedback here; both branches show result.message
                // whether or not resultCode is null.
                if ("10000".equals(result.code)) {
                    String resultCode = result.resultCode;
                    if (resultCode != null) {
                        Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network or parse failures show the library's message text.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 省市地区三级联动选择popupwindow
     */
    private void showAddressPopup() {
        // The popup receives chAddress, whose text is the region value that submit later reads.
        AddressPopupWindow popupwindow = new AddressPopupWindow(this, chAddress);
        // Anchored to the ll_myaddress layout and shown at its bottom, centred horizontally.
        popupwindow.showAtLocation(this.findViewById(R.id.ll_myaddress),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
