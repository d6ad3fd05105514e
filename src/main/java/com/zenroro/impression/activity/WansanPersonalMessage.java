/*
 * Lets the logged-in user complete and submit profile details. onCreate builds the views, attaches
 * listeners, and then posts the token to the info-detail endpoint. On code "10000" the returned
 * UserInfo fills the text fields and selects the matching spinner items. Submit trims the fields,
 * checks the required ones, and posts everything to the info-update endpoint; on success it copies
 * the new nickname into MyApplication.userInfo and finishes. Both requests read
 * MyApplication.userInfo.token, so userInfo must be non-null before this screen opens, or a
 * NullPointerException is thrown.
 */
package com.zenroro.impression.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvenor.UserInfo;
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
import com.zenroro.impression.address.areachoose.view.AddressPopupWindow;

/**
 * 完善个人信息
 * 
 */
public class WansanPersonalMessage extends BaseTitleActivity {
    private Spinner sp_sex;
    private Spinner sp_gqstate;
    private TextView tv_address;

    private EditText edt_name;
    private EditText edt_nickname;

    private EditText edt_age;
    private EditText edt_jobs;
    private EditText edt_tel;
    private EditText edt_email;
    private EditText edt_singmes;
    private EditText edt_introduce;
    private EditText edt_circletype;

    /**
     * Snapshot of the form, taken when submit is clicked and read by submit() and its success
     * callback.
     */
    private String nameVal;
    private String nicknameVal;
    private String sexVal;
    private String gqstateVal;
    private String ageVal;
    private String jobsVal;
    private String telVal;
    private String emailVal;
    private String regionVal;
    private String singmesVal;
    private String introduceVal;
    private String circletypeVal;

    /**
     * Last profile loaded by getDetail; stays null until a successful response arrives.
     */
    private UserInfo info;
    private int year, month, day;
    private DatePickerDialog dpd;
    /**
     * Stores the chosen date in year, month and day; DatePicker months are zero-based, so picking
     * March gives month 2.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                int dayOfMonth) {
            view.setMaxDate(System.currentTimeMillis());

            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();

        }

        private void updateDate() {

        }
    };
    /**
     * Order must match setGender: "男" is index 0 and "女" is index 1.
     */
    private String[] genders = new String[] { "男", "女" };
    /**
     * Order must match the indices in setGqState, 0 through 3.
     */
    private String[] gqstates = new String[] { "单身", "恋爱", "已婚", "保密" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_wansanpersonmessage);
        tv_title.setText("完善个人信息");
        // initView must run first, because setListener and getDetail's callback both use the view
        // fields it assigns.
        initView();
        setListener();
        getDetail();
    }

    private void setListener() {
        // The popup is given tv_address, whose text is later sent as the region.
        tv_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AddressPopupWindow popupwindow = new AddressPopupWindow(
                        WansanPersonalMessage.this, tv_address);
                // Anchored to tv_address itself and placed at its bottom, centred horizontally.
                popupwindow.showAtLocation(
                        WansanPersonalMessage.this.findViewById(R.id.tv_address),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Values are trimmed, so a field holding only spaces counts as empty in the check
                // below.
                nameVal = edt_name.getText().toString().trim();
                nicknameVal = edt_nickname.getText().toString().trim();
                sexVal = sp_sex.getSelectedItem().toString();
                gqstateVal = sp_gqstate.getSelectedItem().toString();
                ageVal = edt_age.getText().toString().trim();
                jobsVal = edt_jobs.getText().toString().trim();
                telVal = edt_tel.getText().toString().trim();
                emailVal = edt_email.getText().toString().trim();
                regionVal = tv_address.getText().toString().trim();
                singmesVal = edt_singmes.getText().toString().trim();
                introduceVal = edt_introduce.getText().toString().trim();
                circletypeVal = edt_circletype.getText().toString().trim();

                // Name, email and circletype are not required here, but they are still sent even
                // when empty.
                if (telVal.isEmpty() || nicknameVal.isEmpty()
                        || sexVal.isEmpty() || gqstateVal.isEmpty()
                        || ageVal.isEmpty() || jobsVal.isEmpty()
                        || regionVal.isEmpty() || singmesVal.isEmpty()
                        || introduceVal.isEmpty()) {
                    ToastUtil.show(WansanPersonalMessage.this,"请完善资料");
                } else {
                    submit();
                }
            }

        });
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // Each spinner lists a fixed array, and its listener restyles the selected item's view.
        sp_sex = (Spinner) this.findViewById(R.id.sp_sex);
        ArrayAdapter<String> gender_list = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, genders);
        sp_sex.setAdapter(gender_list);
        sp_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                // The cast works because simple_spinner_dropdown_item inflates a TextView; it sets
                // the collapsed spinner text to 12sp in text_black_light.
                TextView text = (TextView) view;
                text.setTextSize(12);
                text.setTextColor(WansanPersonalMessage.this.getResources()
                        .getColor(R.color.text_black_light));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_gqstate = (Spinner) this.findViewById(R.id.sp_gqstate);
        ArrayAdapter<String> gqstates_list = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, gqstates);
        sp_gqstate.setAdapter(gqstates_list);
        sp_gqstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                TextView text = (TextView) view;
                text.setTextSize(12);
                text.setTextColor(WansanPersonalMessage.this.getResources()
                        .getColor(R.color.text_black_light));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        edt_name = (EditText) this.findViewById(R.id.edt_name);
        edt_nickname = (EditText) this.findViewById(R.id.edt_nickname);

        edt_age = (EditText) this.findViewById(R.id.edt_age);
        edt_jobs = (EditText) this.findViewById(R.id.edt_jobs);
        edt_tel = (EditText) this.findViewById(R.id.edt_tel);
        edt_email = (EditText) this.findViewById(R.id.edt_email);
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        edt_singmes = (EditText) this.findViewById(R.id.edt_singmes);
        edt_introduce = (EditText) this.findViewById(R.id.edt_introduce);
        edt_circletype = (EditText) this.findViewById(R.id.edt_circletype);
    }

    /**
     * 提交修改访问接口
     */
    private void submit() {
        // Sent as a POST body. Note that the "signmes" key carries singmesVal.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", MyApplication.userInfo.token);
        params.addBodyParameter("nickname", nicknameVal);
        params.addBodyParameter("sex", sexVal);
        params.addBodyParameter("gqstate", gqstateVal);
        params.addBodyParameter("age", ageVal);
        params.addBodyParameter("jobs", jobsVal);
        params.addBodyParameter("tel", telVal);
        params.addBodyParameter("region", regionVal);
        params.addBodyParameter("signmes", singmesVal);
        params.addBodyParameter("introduce", introduceVal);
        params.addBodyParameter("name", nameVal);
        params.addBodyParameter("email", emailVal);
        params.addBodyParameter("circletype", circletypeVal);

        String url = MyUrlUtils
                .getFullURL("/aiyx/service/index.php?controller=per&action=infoupdate");
        HttpRequestFactory.sendPostRequest(url, params,
                new HttpRequestAdapter<GsonObjModel<String>>() {
                    @Override
                    public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
                        super.onHttpCodeIsSuccess(result);
                        // Other codes show nothing here beyond whatever the base adapter does.
                        if ("10000".equals(result.code)) {
                            ToastUtil.show(WansanPersonalMessage.this, "修改成功");
                            // Only the nickname is mirrored into the cached user info; the other
                            // submitted fields are not copied locally.
                            MyApplication.userInfo.nickname = nicknameVal;
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        ToastUtil.show(WansanPersonalMessage.this, msg);
                    }

                    @Override
                    public void onHttpCodeIsTokenError(BaseModel result) {
                        ToastUtil.show(WansanPersonalMessage.this, result.message);
                        super.onHttpCodeIsTokenError(result);
                    }
                });
    }

    /**
     * 获取用户个人信息详情
     */
    private void getDetail() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", MyApplication.userInfo.token);
        String url = MyUrlUtils
                .getFullURL("/aiyx/service/index.php?controller=per&action=infoover");

        HttpRequestFactory.sendPostRequest(url, params,
                new HttpRequestAdapter<GsonObjModel<UserInfo>>() {
                    @Override
                    public void onHttpCodeIsSuccess(
                            GsonObjModel<UserInfo> result) {
                        super.onHttpCodeIsSuccess(result);
                        if ("10000".equals(result.code)) {
                            // The payload is carried in resultCode, which is typed as UserInfo for
                            // this request.
                            info = result.resultCode;
                            if (info != null) {
                                edt_name.setText(info.name);
                                edt_nickname.setText(info.nickname);
                                // Spinners are set by matching text, not by index from the server;
                                // see setGender and setGqState.
                                setGender(info.sex);
                                setGqState(info.gqstate);

                                edt_age.setText(info.age);
                                edt_jobs.setText(info.jobs);
                                edt_tel.setText(info.tel);
                                edt_email.setText(info.email);
                                edt_singmes.setText(info.signmes);
                                tv_address.setText(info.region);
                                edt_introduce.setText(info.introduce);
                                edt_circletype.setText(info.circletype);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        ToastUtil.show(WansanPersonalMessage.this, msg);
                    }

                    @Override
                    public void onHttpCodeIsTokenError(BaseModel result) {
                        ToastUtil.show(WansanPersonalMessage.this, result.message);
                        super.onHttpCodeIsTokenError(result);
                    }
                });
    }

    /**
     * For example, "女" selects index 1. null or any other value leaves the current selection,
     * which is index 0 on first load.
     */
    protected void setGender(String gender) {
        if ("男".equals(gender)) {
            sp_sex.setSelection(0);
        } else if ("女".equals(gender)) {
            sp_sex.setSelection(1);
        }
    }

    /**
     * Maps each of the four gqstates strings to its array index, so "已婚" selects 2; an unknown
     * value leaves the selection unchanged.
     */
    protected void setGqState(String state) {
        if ("单身".equals(state)) {
            sp_gqstate.setSelection(0);
        } else if ("恋爱".equals(state)) {
            sp_gqstate.setSelection(1);
        } else if ("已婚".equals(state)) {
            sp_gqstate.setSelection(2);
        } else if ("保密".equals(state)) {
            sp_gqstate.setSelection(3);
        }
    }

}
