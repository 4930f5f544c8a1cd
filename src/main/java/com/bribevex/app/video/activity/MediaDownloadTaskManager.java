/*
 * Keeps one DownloadPoller per media id in tasks. The poller starts the first time a callback
 * subscribes to that id, and later subscribers for the same id add another ProgressHandler to it.
 * cancel stops and forgets one poller. cancelAll stops every poller but leaves them all in the
 * map.
 */
package com.bribevex.app.video.activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MediaDownloadTaskManager {
	
	HashMap tasks;
	final DownloadActivity activity;
	
	public MediaDownloadTaskManager(DownloadActivity downloadActivity) {
		
		activity = downloadActivity;
		tasks = new HashMap();
	}
	
	public final void cancelAll() {
		Set entrySet = tasks.entrySet();
		if (entrySet.size() <= 0) {
			return;
		}
		for (Object entry : entrySet)
		{
			((DownloadPoller) ((Map.Entry) entry).getValue()).cancel();
		}

	}
	
	public final void cancel(long mediaId) {
		// mediaId is boxed to Long both here and in put, so lookups match the stored keys.
		if (tasks.containsKey(mediaId)) {
			((DownloadPoller) tasks.get(mediaId)).cancel();
			tasks.remove(mediaId);
		}
	}

	public final void subscribeProgress(long mediaId, DownloadCallback downloadCallback) {
		String s = (new StringBuilder()).append("").append(mediaId).toString();
		ProgressHandler handler = new ProgressHandler(downloadCallback, mediaId);
		if (tasks.containsKey(mediaId)) {
			((DownloadPoller) tasks.get(mediaId)).addHandler(handler);
		} else {
			DownloadPoller task = new DownloadPoller(this, mediaId);
			task.addHandler(handler);
			tasks.put(mediaId, task);
			task.start();
		}
	}
}
