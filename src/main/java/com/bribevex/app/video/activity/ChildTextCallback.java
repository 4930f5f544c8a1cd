/*
 * Writes progress text into a media row's second text view when a result arrives for that media.
 */
package com.bribevex.app.video.activity;

import android.widget.TextView;

final class ChildTextCallback implements DownloadCallback {
	
	final DownloadExpandableAdapter adapter;
	
	private final TextView textView;
	
	ChildTextCallback(DownloadExpandableAdapter adapter, TextView textView)
	{
		super();
		
		this.adapter = adapter;
		this.textView = textView;
	}

	@Override
	public final void onResult(long mediaId, String result) {
		// 只更新仍显示该媒体的行
		Long rowMediaId = (Long) textView.getTag();
		// Rows are recycled, so the tag set in getChildView holds the media id the row shows now,
		// and results for any other id are dropped.
		if (rowMediaId.longValue() == mediaId) {
			textView.setText(result);
		}
	}
	
}
