/*
 * Callback contract for download progress: start, per-chunk progress, final success, or error with
 * a code.
 */
package com.alrelor.android.tools.download;

public interface DownloadListener2 {
	public void onStart();// 下载开始
	public void onError(Exception ex, int errorCode);// 下载中发生异常
	public void onSuccess(Object obj);// 下载完成时调用
	public void onProgress();// 下载过程中调用
}
