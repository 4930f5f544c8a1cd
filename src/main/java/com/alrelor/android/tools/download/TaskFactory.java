package com.alrelor.android.tools.download;

import android.content.Context;

import java.util.HashMap;

/**
 * 子线程 任务工厂
 * 
 */
public final class TaskFactory {

	/**
	 * 
	 * @param context
	 *            context
	 * @param urlAddress
	 *            下载 url
	 * @param savepath
	 *            存放路径
	 * @param callback
	 *            任务进展回调
	 */
	public static CancellableThread createFormTask(final Context context,
			final String urlAddress, final String savepath,
			final byte[] postData, final String contentType,
			final DownloadListener2 callback) {
		return new FileDownloadTask(savepath, urlAddress, callback, context,
				postData, contentType);
	}

	/**
	 * 
	 * @param context
	 *            context
	 * @param urlAddress
	 *            任务 url.
	 * @param callback
	 *            任务进展回调.
	 */
	public static CancellableThread createPostTask(final Context context,
			final String urlAddress, final byte[] postData,
			final String contentType, final DownloadListener2 callback) {
		return new HttpPostTask(urlAddress, callback, context, postData,
				contentType);
	}

	/**
	 * 
	 * @param context
	 *            context
	 * @param urlAddress
	 *            任务 url.
	 * @param callback
	 *            任务进展回调.
	 * @param maxBytes
	 *            0, no limit.
	 */
	private static CancellableThread createResumableTask(final Context context,
			final String urlAddress, final String fileName,
			final HashMap headers, final byte[] postData,
			final String contentType, final long maxBytes,
			final DownloadListener2 callback) {
		return new ResumableDownloadTask(maxBytes, callback, urlAddress, fileName,
				context, headers, postData, contentType);
	}

}
