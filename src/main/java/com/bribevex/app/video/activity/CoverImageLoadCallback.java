/*
 * Receives the cover bitmap for the ImageView captured when BookListAdapter created the request.
 * It shows the bitmap there, or the video_default drawable when the bitmap is null.
 */
package com.bribevex.app.video.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.image.ImageCallback;

/**
 * 封面图片下载显示回调
 */
final class CoverImageLoadCallback implements ImageCallback {
	final BookListAdapter adapter;
	private final ImageView cover;

	CoverImageLoadCallback(BookListAdapter adapter, ImageView coverView) {
		this.adapter = adapter;
		this.cover = coverView;
	}

	@Override
	public final void onImageLoaded(Bitmap result) {
		if (result != null) {
			this.cover.setImageBitmap(result);
		} else {
			this.cover.setImageResource(R.drawable.video_default);
		}
	}
}
