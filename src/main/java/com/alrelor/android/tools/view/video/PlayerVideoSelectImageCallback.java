/*
 * Puts one grid cell's thumbnail load result into that cell's ImageView, falling back to the
 * default video image when the bitmap is null.
 */
package com.alrelor.android.tools.view.video;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.image.ImageCallback;

final class PlayerVideoSelectImageCallback implements ImageCallback
{
	final PlayerVideoSelectAdapter adapter;
	private final ImageView imageView;

	PlayerVideoSelectImageCallback(PlayerVideoSelectAdapter adapter, ImageView imageView)
	{
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap)
	{
		if (bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
		} else {
			this.imageView.setImageResource(R.drawable.video_default);
		}
	}
}
