package com.zenroro.impression.alipay;

/**
 * 支付信息
 */
public class PayInfo {
    /**
     * Filled by ZhiFuBaoPay and sent to the caller's handler as the message object.
     */
    public String result;//传回来的交易结果
    public String indenthao;//订单id
    public String token;//用户token
}
