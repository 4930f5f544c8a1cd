/*
 * Runs an AliPay SDK payment on its own thread and posts the raw result string to the given
 * Handler as message what 1, the code PayResultHandler acts on.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

final class AliPayThread extends Thread {

	final WebActivity activity;
	
	private final Handler handler;
	
	private final String payInfo;
	
	AliPayThread(WebActivity activity, Handler handler, String payInfo)
	{
		super();
		
		this.activity = activity;
		this.handler = handler;
		this.payInfo = payInfo;
	}
	
	/**
	 * Runs off the caller's thread because pay returns only once the SDK has a result.
	 */
	@Override
	public final void run() {
		// 构造AliPay 对象
		AliPay alipay = new AliPay(activity, handler);
		// 调用支付接口
		String result = alipay.pay(payInfo);
		
		String logText = "result = " + result;
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		handler.sendMessage(msg);
	}
	
}
