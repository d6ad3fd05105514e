/*
 * Runs an Alipay payment and reports its outcome with toasts. ZhiFuBaoPay posts the token, order
 * id and amount to the server. On response code "10000" it stores the returned ResultInfo in the
 * static info field, calls the Alipay SDK on a new thread, and posts a PayInfo to the caller's
 * handler with what set to MSG_ID_ZHIFUBAO. The handler passes that Message to result, which maps
 * the Alipay status code to a toast. onResult handles the pay_result extra that a payment screen
 * returns.
 */
package com.zenroro.impression.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

public class PayUtils {
    private static final String URL_zhifubao = "/api/service/index.php?controller=alipay";
    private static final String URL_yinlian = "bank/bank.php";
    public static final int MSG_ID_ZHIFUBAO = 101;
    public static final int MSG_ID_WEIXIN = 102;
    public static final int MSG_ID_YINLIAN = 103;
    private static final String R_SUCCESS = "success";
    private static final String R_FAIL = "fail";
    private static final String R_CANCEL = "cancel";
    /**
     * Written by the HTTP callback just before the payment thread starts, then read by that
     * thread. Every call shares it, so a later successful response replaces it.
     */
    static ResultInfo info;

    /**
     * 向服务器获取签名后的支付信息，再在子线程中调起支付宝支付
     *
     * @param context  使用支持支付宝的上下文
     * @param handler  获取支付结果以后的handler
     * @param tocken   用户token
     * @param orderID  订单ID
     * @param totlaCus 订单总价(金额)
     */
    public static void ZhiFuBaoPay(final Activity context, final Handler handler, final String tocken, final String
            orderID, final String totlaCus) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", tocken);
        params.addBodyParameter("orderid", orderID);
        params.addBodyParameter("money", totlaCus);
        // Sends token, orderid and money as form fields to this literal path. Any response code
        // other than "10000" sends no message to the handler.
        HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=alipay"), params, new HttpRequestAdapter<GsonObjModel<ResultInfo>>() {
            @Override
            public void onHttpCodeIsSuccess(GsonObjModel<ResultInfo> result) {
                if ("10000".equalsIgnoreCase(result.code)) {
                    info = result.resultCode;
                    // PayTask.pay returns its result string only once the Alipay flow ends. It
                    // runs on a new thread, and the result goes back through the handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(context);
                            String result = alipay.pay(info.payInfo);
                            // Message.obtain(handler) makes the handler the target. The PayInfo
                            // carries the order id and token along with the raw result string.
                            Message msg = Message.obtain(handler);
                            msg.what = MSG_ID_ZHIFUBAO;
                            PayInfo obj = new PayInfo();
                            obj.indenthao = orderID;
                            obj.result = result;
                            obj.token = tocken;
                            msg.obj = obj;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Body of a successful signing response; payInfo is passed unchanged to PayTask.pay.
     */
    class ResultInfo {
        public String code;
        public String payInfo;//这个是经过支付宝经过签名，底层的支付交易信息

        private ResultInfo() {
        }
    }

    class YinLianInfo {
        String tn;
        String orderId;
        String certId;
    }

    /**
     * Expects a Message whose obj is the PayInfo built by ZhiFuBaoPay; a null obj shows nothing.
     * For example, status "6001" shows the cancel toast, and any code other than 9000, 8000, 4000,
     * 6001 or 6002 shows no toast.
     */
    public static void result(Activity context, Message msg) {
        if (msg.obj != null) {
            PayInfo payinfo = (PayInfo) msg.obj;
            PayResult payResult = new PayResult(payinfo.result);

            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(context, "订单支付正在处理中", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(context, "订单支付失败:" + payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {//主动取消了支付
                        Toast.makeText(context, "您取消了支付", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(context, "网络连接出错,请您检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * 处理支付页面返回的 pay_result
     */
    public static void onResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // requestCode and resultCode are not read. The pay_result extra is compared
        // case-insensitively, so "SUCCESS" and "success" both count. Success and cancel close the
        // activity, failure leaves it open, and any other value does nothing.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("pay_result");
            if (result != null) {
                if (result.equalsIgnoreCase(R_SUCCESS)) {
                    ToastUtil.show(activity, " 支付成功！ ");
                    activity.finish();
                } else if (result.equalsIgnoreCase(R_FAIL)) {
                    ToastUtil.show(activity, " 支付失败！ ");
                } else if (result.equalsIgnoreCase(R_CANCEL)) {
                    ToastUtil.show(activity, " 您已取消了本次订单的支付！ ");
                    activity.finish();
                }
            }
        }
    }
}
