/*
 * An ImageRequest with no path whose loadBitmap always returns null, so ImageLoader hands the
 * callback a null bitmap.
 */
package com.alrelor.android.tools.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 没有媒体资源时的图片：不读取任何文件，回调得到 null，由调用者显示默认图片
 */
public class FallbackImageTask extends ImageRequest {

	public FallbackImageTask(Context context, ImageCallback callback) {
		super(null, callback);
	}

	@Override
	protected Bitmap loadBitmap() {
		return null;
	}
}
