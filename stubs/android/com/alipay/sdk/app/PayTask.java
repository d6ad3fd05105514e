// Billing stand-in for the Alipay SDK's PayTask (legacy pay(String)): no payment service is reachable
// here, so every payment answers unpaid (resultStatus 4000), in the SDK's result-string form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/**
	 * The activity is ignored here; the SDK's PayTask uses it to host its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return "resultStatus={4000};memo={支付宝服务不可用};result={}";
	}
}
