/*
 * Drives the payment WebView and intercepts every navigation. Page start and finish toggle the
 * activity's progress bar, and load errors go to onLoadError. Links with the aliapppay: scheme
 * start a signed payment request, and payresult: links end the flow by opening MainActivity with a
 * BUY_OK flag. Any other URL is posted with the activity's POST data.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrelor.android.tools.util.ToolUtils;

final class PayWebViewClient extends WebViewClient {

	final WebActivity activity;

	PayWebViewClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.onLoadError();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String logText = "" + url;
		if (url.startsWith("") || url.startsWith("")) {
			Intent i = new Intent();
			i.setAction("android.intent.action.VIEW");
			i.setData(Uri.parse("http"+url.substring(3)));
			activity.startActivity(i);
		} else if (url.startsWith("aliapppay:")) {
			String s = "启动支付宝支付:" + url;
			// 参数从第 12 个字符开始，以 ## 分隔
			String temp = url.substring(12);
			String[] kv = temp.split("##");
			// Exactly four ##-separated fields are needed. The second field is parsed as an int,
			// falling back to 0, and passed last: the tail "a##5##b##c" submits a, b, c and 5.
			if (kv != null && kv.length == 4) {
				activity.submitSignedRequest(ToolUtils.toTrimmedString(kv[0], ""), 
						ToolUtils.toTrimmedString(kv[2], ""), ToolUtils.toTrimmedString(kv[3], ""), 
						ToolUtils.toInt(kv[1], 0));
			} else {
				activity.showText("");
			}
		} else if (url.startsWith("payresult:")) {
			String s = "得到支付结果:" + url;
			// 参数从第 12 个字符开始，以 ## 分隔
			String temp = url.substring(12);
			String[] kv = temp.split("##");
			if (kv != null && kv.length == 4) {
				int resultCode = ToolUtils.toInt(kv[0], 0);
				long shopTime = ToolUtils.toLong(kv[1], 0);
				String payType = ToolUtils.urlDecode(kv[2]);
				String message = ToolUtils.urlDecode(kv[3]);
				// Only result code 1 counts as success; on failure the URL-decoded message is
				// shown.
				if (resultCode == 1) {
					Intent mIntent = new Intent(activity, MainActivity.class);
					mIntent.putExtra("BUY_OK", true);
					activity.startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(activity, MainActivity.class);
					mIntent.putExtra("BUY_OK", false);
					activity.startActivity(mIntent);
					activity.showText(message);
				}
				activity.finish();
			} else {
				activity.showText("");
			}
		} else {
			// Other links are loaded by POST with the activity's post data, so each such page
			// receives it.
			view.postUrl(url, activity.androidUtil.buildPostData());
		}
		// Returning true stops the WebView's own loading for every URL; the branches above decide
		// what happens instead.
		return true;
	}

}
