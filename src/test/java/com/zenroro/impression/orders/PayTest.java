/*
 * Places an unpaid order on the backend and turns the backend's answer into the OrderSucessInfo
 * the pay screen expects. It then checks that paying reports an unavailable payment service and
 * that the order stays at status 1.
 */
package com.zenroro.impression.orders;

import android.app.Activity;
import android.content.Intent;

import com.selvenor.http.HttpRequestFactory;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.OrderSucessInfo;
import com.zenroro.impression.order.ChoosePayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class PayTest extends OrdersTest {

	@Test
	public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		// The answer is written to a Gson tree and read back as OrderSucessInfo, so its fields map
		// by name.
		OrderSucessInfo info = HttpRequestFactory.gson.fromJson(HttpRequestFactory.gson.toJsonTree(placeOrder()), OrderSucessInfo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePayActivity.class);
		intent.putExtra("info", info);
		Activity pay = launch(intent);
		assertEquals(info.orderid + " 68.0元 68.0元", text(pay, R.id.tv_order_id) + " " + text(pay, R.id.tv_total_price) + " "
				+ text(pay, R.id.tv_pay_price));
		click(pay, R.id.choosepay_ok);
		// The payment result arrives asynchronously, so the test waits for any toast.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return latestToast() != null;
			}
		});
		assertEquals("订单支付失败:支付宝服务不可用", latestToast());
		assertEquals("1", shop.orders.get(0).status);
	}
}
