/*
 * Shows an order's id and amount and starts payment for it. initData reads the OrderSucessInfo
 * passed under "info" and writes orderid and money into the labels, with money shown as both the
 * total and the amount to pay. The confirm button calls PayUtils.ZhiFuBaoPay with the token, order
 * id, amount and mHandler. Messages reaching mHandler go to PayUtils.result, and activity results
 * go to PayUtils.onResult.
 */
package com.zenroro.impression.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.alipay.PayUtils;
import com.zenroro.impression.bean.OrderSucessInfo;

/**
 * 选择支付方式
 * @title ChoosePayActivity.java
 * @package com.zenroro.impression.order
 *
 */
public class ChoosePayActivity extends BaseTitleActivity {

    private Button submit;  //提交订单
    private TextView tv_totalPrice,tv_payPrice,tv_order_id;        //支付价格
    private OrderSucessInfo info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.choosepay);
        tv_title.setText("支付订单");
        initView();
        initData();


    }
    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // info stays null when no extras arrived, and the three labels then keep their layout
            // text.
            info = (OrderSucessInfo) bundle.getSerializable("info");
        }
        if (info!=null){
            tv_order_id.setText(info.orderid);
            tv_totalPrice.setText(info.money+"元");
            tv_payPrice.setText(info.money+"元");
        }

    }
    private void initView() {
        tv_totalPrice=(TextView)findViewById(R.id.tv_total_price);
        tv_payPrice=(TextView)findViewById(R.id.tv_pay_price);
        tv_order_id=(TextView)findViewById(R.id.tv_order_id);

        //提交订单
        submit=(Button)findViewById(R.id.choosepay_ok);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choosepay_ok://支付订单
                payOrder();

                break;
            default:
                break;
        }
        super.onClick(v);
    }


    /**
     * Created as a field while the activity is built on the UI thread, so handleMessage runs on
     * that thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            PayUtils.result(ChoosePayActivity.this,msg);
        }
    };

    public void payOrder(){
        // Reads info.orderid and info.money, so it relies on the "info" extra having been
        // delivered and on MyApplication.userInfo holding the token.
        PayUtils.ZhiFuBaoPay(ChoosePayActivity.this, mHandler, MyApplication.userInfo.token, info.orderid, info.money);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Every result is forwarded to PayUtils.onResult without filtering on requestCode.
        PayUtils.onResult(this,requestCode,resultCode,data);

        }



}
