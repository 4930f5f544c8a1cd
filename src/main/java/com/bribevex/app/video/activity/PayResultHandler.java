/*
 * Turns the AliPay result message (what 1) into navigation. It parses the raw string with
 * PayResult and opens MainActivity with BUY_OK true only when the status is 9000, otherwise with
 * false, showing the memo text. In both cases it then finishes the web activity.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alrelor.android.tools.base64.PayResult;

final class PayResultHandler extends Handler {

	final WebActivity activity;
	
	PayResultHandler(WebActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				if (payResult.getResultStatus() == 9000) {
					Intent mIntent = new Intent(activity,
							MainActivity.class);
					mIntent.putExtra("BUY_OK", true);
					activity.startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(activity,
							MainActivity.class);
					mIntent.putExtra("BUY_OK", false);
					activity.startActivity(mIntent);
					activity.showText(payResult.getMemo());
				}
				activity.finish();
				break;
			}
		}
	}
	
};
