/*
 * Receives the Bitmap that ImageLoader produced, or null.
 */
package com.alrelor.android.tools.image;

import android.graphics.Bitmap;

/**
 * 图片加载完成的回调，在界面线程调用；加载失败时为 null
 */
public interface ImageCallback {
	void onImageLoaded(Bitmap bitmap);
}
