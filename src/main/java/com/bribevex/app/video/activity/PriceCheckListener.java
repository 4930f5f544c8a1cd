/*
 * Handles the server's reply on whether a book may be installed. Start, progress and error events
 * only update the book's status text and post 4101. A successful reply is parsed as JSON, and its
 * status field chooses among installing, reporting the book as not activated, and showing the
 * server's message.
 */
package com.bribevex.app.video.activity;

import android.os.Bundle;
import android.os.Message;

import com.bribevex.app.video.model.BookInfo;
import com.alrelor.android.tools.download.DownloadListener2;
import com.alrelor.android.tools.download.HttpResponse;
import com.alrelor.android.tools.util.ToolUtils;

/**
 * 资源包安装信息获取
 */
final class PriceCheckListener implements DownloadListener2 {
	final MainActivity activity;
	private final BookInfo book;

	PriceCheckListener(MainActivity activity, BookInfo book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public final void onStart() {
		book.setStatusText("获取安装信息...");
		activity.handler.sendEmptyMessage(4101);
	}

	@Override
	public final void onError(Exception e, int code) {
		e.printStackTrace();
		book.setStatusText("网络错误！");
		activity.handler.sendEmptyMessage(4101);
	}

	@Override
	public final void onSuccess(Object obj) {
		// A null response is ignored, leaving the last status text in place.
		if (obj != null) {
			HttpResponse http = (HttpResponse) obj;
			String jsondata = http.decodeBody("UTF-8");
			int status = ToolUtils.jsonInt(jsondata, "status");
			// Any positive status installs from the rxUrl field, and -1 means not activated. Zero
			// and other negative values show the msg field; for example, status 0 sets that
			// message as the status text.
			if (status > 0) {
				/* 可以直接安装 */
				String url = ToolUtils.jsonStringOf(jsondata, "rxUrl");
				activity.installBook(book, url);
			} else if (status == -1) {
				/* 未激活，将价格及产品信息传递到handler */
				book.setStatusText("未激活");
				book.setPrices(ToolUtils.jsonInt(jsondata, "price"));
				String priceText = "price:" + ToolUtils.jsonInt(jsondata, "price");
				activity.handler.sendEmptyMessage(4101);
				/* 传递参数到handler */
				Message message = new Message();
				message.what = 4102;
				Bundle data = new Bundle();
				data.putLong("bookId", book.getBookId());
				data.putInt("prices", book.getPrices());
				data.putString("productInfo",
					new StringBuilder(String.valueOf(book.getTitle())).append("(").append(book.getAuthor())
						.append(")").toString());
				message.setData(data);
				activity.handler.sendMessage(message);
			} else {
				book.setStatusText(ToolUtils.jsonStringOf(jsondata, "msg"));
				activity.handler.sendEmptyMessage(4101);
			}
		}
	}

	@Override
	public final void onProgress() {
		book.setStatusText("获取安装信息...");
		activity.handler.sendEmptyMessage(4101);
	}
}
