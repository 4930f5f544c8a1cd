/*
 * Stand-in for the outside Alipay mobile payment SDK, which can't be had here. It takes no
 * payment: pay() answers that the order was not paid, unless a test's own call to setNextResult
 * gives the answer for the next payment.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	private static final String NOT_PAID = "resultStatus={6001};memo={支付未完成};result={}";

	private static String nextResult = null;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only: the answer of the next pay() call. */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	public String pay(String orderInfo) {
		synchronized (AliPay.class) {
			String result = nextResult != null ? nextResult : NOT_PAID;
			nextResult = null;
			return result;
		}
	}
}
