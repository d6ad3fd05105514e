/*
 * Shows the user's cart and leads to order confirmation. getData posts the token to the cartmy
 * endpoint and, on code "10000", builds a ShoppingCartAdapter around the returned list, handing it
 * the select-all checkbox and the total label. The select-all box pushes its checked state into
 * the adapter. Submit needs at least one checked item, counted by the adapter, before it opens
 * PostOrderActivity with the list. Until the cart loads, adapter is null and both controls do
 * nothing useful.
 */
package com.zenroro.impression.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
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
import com.zenroro.impression.bean.ShoppingCartInfo;

import java.io.Serializable;
import java.util.List;

public class NewShoppingCartActivity extends BaseTitleActivity {

    private ListView mListView;

    private TextView totalPrice, submit; //提交
    private List<ShoppingCartInfo> list;
    private ShoppingCartAdapter adapter;
    private CheckBox cb_selectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygouwuche);
        tv_title.setText("我的购物车");
        initView();
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", MyApplication.userInfo.token);
        HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=cartmy"), params, new HttpRequestAdapter<GsonObjModel<List<ShoppingCartInfo>>>() {
            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<List<ShoppingCartInfo>> result) {
                // Only code "10000" builds the adapter. Any other success code leaves mListView
                // empty and adapter null, so select-all is ignored and submit only shows the
                // toast.
                if ("10000".equals(result.code)) {
                    list = result.resultCode;
                    // The adapter gets the same list instance that submit later passes to
                    // PostOrderActivity.
                    adapter = new ShoppingCartAdapter(NewShoppingCartActivity.this, list, cb_selectAll, totalPrice);
                    mListView.setAdapter(adapter);

                }
                super.onHttpCodeIsSuccess(result);
            }
            @Override
            public void onHttpCodeIsError(BaseModel result) {
                // Server errors only surface the returned message; the cart stays empty.
                ToastUtil.show(NewShoppingCartActivity.this, result.message);
                super.onHttpCodeIsError(result);
            }
        });
    }

    private void initView() {
        submit = (TextView) findViewById(R.id.mygouwuche_ok);
        totalPrice = (TextView) findViewById(R.id.total_price);
        cb_selectAll = (CheckBox) findViewById(R.id.cb_selectAll);
        mListView = (ListView) findViewById(R.id.mygouwuche_lv_fu);
        cb_selectAll.setOnClickListener(this);
        submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Here super.onClick runs before the local handling, unlike the order screens, where it
        // runs last.
        super.onClick(v);
        if (R.id.mygouwuche_ok == v.getId()) {
            if (!hasChecked()) {
                ToastUtil.show(this, "至少选择一个商品");
            } else {

                Intent intent = new Intent(NewShoppingCartActivity.this, PostOrderActivity.class);
                // The full list is sent, checked and unchecked items alike, cast to Serializable
                // and stored under the shoppingCartInfos key.
                intent.putExtra("shoppingCartInfos",(Serializable)list);
                startActivity(intent);
            }
        } else if (R.id.cb_selectAll == v.getId() && adapter != null) { // no adapter before the cart loads
            adapter.setSelect(cb_selectAll.isChecked());
        }


    }

    private boolean hasChecked() {
        // The checked count comes from the adapter. With no adapter yet the count is 0, so submit
        // shows the 至少选择一个商品 toast.
        int num = adapter == null ? 0 : adapter.getCheckedCount();
        return num != 0;

    }
}
