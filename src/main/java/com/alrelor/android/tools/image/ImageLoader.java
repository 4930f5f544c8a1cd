/*
 * Runs each request's loadBitmap on a shared pool of two background threads, then posts the result
 * to the main looper, where the request's callback receives it. Any exception thrown while loading
 * is printed and becomes a null bitmap.
 */
package com.alrelor.android.tools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台加载图片，在界面线程回调
 */
public final class ImageLoader {

	private static ImageLoader instance = null;

	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Creates the single instance on first use. The method is synchronized so that concurrent
	 * first calls still create only one instance.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void load(Context context, final ImageRequest request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = request.loadBitmap();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (request.callback != null) {
							request.callback.onImageLoaded(result);
						}
					}
				});
			}
		});
	}
}
