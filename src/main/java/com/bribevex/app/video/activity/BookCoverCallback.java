/*
 * Shows a loaded book cover in the row's ImageView, or the default video drawable when the loader
 * hands back no bitmap.
 */
package com.bribevex.app.video.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.image.ImageCallback;

final class BookCoverCallback implements ImageCallback {
    final ReadBookAdapter adapter;
    private final ImageView imageView;

    BookCoverCallback(ReadBookAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

	@Override
	public final void onImageLoaded(Bitmap bitmap) {
		// A null bitmap replaces the loading placeholder set by ReadBookAdapter with the default
		// drawable, so the placeholder is not left on screen.
		if(bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
		} else {
			this.imageView.setImageResource(R.drawable.video_default);
		}
	}}
