/*
 * Shows the signed-in user's saved addresses from the server and hands the tapped one back to the
 * screen that opened it. The list loads once on creation and again whenever the add screen, opened
 * with request code 200, finishes with result code 2. Each successful load replaces infos and
 * installs a new adapter over that same list. A tap puts the chosen AppInfo in the result intent
 * under "address" with result code 31 and closes the screen.
 */
package com.zenroro.impression.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.modle.AppInfo;

import java.util.List;

/**
 * 选择地址界面
 */
public class ChooseAddressActivity extends BaseTitleActivity {

    private ListView listView;
    private List<AppInfo> infos;

    private static final int CHOOSE_ADDRESS = 13;
    /**
     * Result code returned with a chosen address; callers must compare against 31.
     */
    private static final int CHOOSE_ADDRESS_SUCCESS = 31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        tv_title.setText("选择地址");
        tv_right.setText("添加");
        tv_right.setVisibility(View.VISIBLE);

        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_listview);
        getAddressList();


        // 条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The position indexes infos directly: the adapter was built from the same list.
                bundle.putSerializable("address", infos.get(position));
                intent.putExtras(bundle);
                setResult(CHOOSE_ADDRESS_SUCCESS,intent);
                finish();
            }
        });

        // 添加按钮点击事件
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseAddressActivity.this,AddAddressForChoose.class);
                // Request code 200 is the one onActivityResult checks before reloading the list.
                startActivityForResult(intent,200);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including a cancelled add screen, leaves the current
        // list untouched.
        if (requestCode==200 && resultCode==2){
            getAddressList();
        }
    }

    /**
     *  获取地址列表
     */
    public void getAddressList() {
        RequestParams params = new RequestParams();
        // The session token from the application's user info decides whose addresses come back.
        params.addBodyParameter("token", MyApplication.userInfo.token);
        HttpRequestFactory.sendPostRequest("/aiyx/service/index.php?controller=user&action=addmy", params, new HttpRequestAdapter<GsonObjModel<List<AppInfo>>>() {
            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<List<AppInfo>> result) {
                super.onHttpCodeIsSuccess(result);
                // Only the code "10000" counts as success; any other code leaves whatever list was
                // already shown, or none on the first load.
                if ("10000".equals(result.code)){
                    infos = result.resultCode;
                    listView.setAdapter(new MyAdapter(ChooseAddressActivity.this,infos,R.layout.item_address_list));
                }
            }
        });
    }

    class MyAdapter extends CommonAdapter<AppInfo>{
        private List<AppInfo> list;
        public MyAdapter(Context context, List<AppInfo> mDatas, int resId) {
            super(context, mDatas, resId);
            // The adapter keeps its own reference to the list it was given so setData can read row
            // objects by position.
            list = mDatas;
        }

        @Override
        public void setData(ViewHolder holder, int position) {
            AppInfo info = list.get(position);
            holder.setText(R.id.tv_name,info.name);
            holder.setText(R.id.tv_mobile,info.tel);
            // The address line is the psq field followed directly by address, with no separator
            // between them.
            holder.setText(R.id.tv_address,info.psq+info.address);
        }
    }


}
