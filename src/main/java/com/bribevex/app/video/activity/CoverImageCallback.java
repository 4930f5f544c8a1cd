/*
 * Shows a loaded bitmap in the activity's videoImage view. When the loader delivers null, as after
 * a failed load, it shows the video_default drawable instead.
 */
package com.bribevex.app.video.activity;

import android.graphics.Bitmap;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.image.ImageCallback;

/**
 * 图片加载回调，失败时显示默认图片
 */
final class CoverImageCallback implements ImageCallback {
	final MainActivity activity;

	CoverImageCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded(Bitmap result) {
		if (result != null) {
			activity.videoImage.setImageBitmap(result);
		} else {
			activity.videoImage.setImageResource(R.drawable.video_default);
		}
	}
}
