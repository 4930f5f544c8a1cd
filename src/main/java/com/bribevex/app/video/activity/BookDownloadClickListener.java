/*
 * Handles a tap on a book row's download button. It asks DownloadService to add that book, then
 * redraws the download list so the row reflects the change.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

import com.alrelor.android.tools.player.UnlockHelper;

final class BookDownloadClickListener implements View.OnClickListener {
	
	final DownloadExpandableAdapter adapter;
	
	private final UnlockHelper book;
	
	BookDownloadClickListener(DownloadExpandableAdapter adapter, UnlockHelper book)
	{
		super();
		
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public final void onClick(View v) {
		// 启动下载服务下载该书
		Intent intent = new Intent(adapter.activity, DownloadService.class);
		// The book id goes in as a decimal string extra, not as a long.
		intent.putExtra(DownloadService.EXTRA_BOOK_IDS, Long.toString(book.getBookId()));
		intent.putExtra(DownloadService.EXTRA_ACTION_TYPE, DownloadService.ACTION_ADD);
		adapter.activity.startService(intent);
		// This refreshes the activity's list adapter, reached through the adapter's back
		// reference.
		adapter.activity.adapter.notifyDataSetChanged();
	}

}
