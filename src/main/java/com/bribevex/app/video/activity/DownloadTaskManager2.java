package com.bribevex.app.video.activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DownloadTaskManager2 {
	
	HashMap tasks;
	final DownloadActivity activity;
	
	public DownloadTaskManager2(DownloadActivity downloadActivity) {
		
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
	
	public final void cancel(long bookId) {
		if (tasks.containsKey(bookId)) {
			((DownloadPoller) tasks.get(bookId)).cancel();
			tasks.remove(bookId);
		}
	}

	public final void download(long bookId, DownloadCallback downloadCallback) {
		String s = (new StringBuilder()).append("").append(bookId).toString();
		ProgressHandler handler = new ProgressHandler(downloadCallback, bookId);
		if (tasks.containsKey(bookId)) {
			((DownloadPoller) tasks.get(bookId)).addHandler(handler);
		} else {
			DownloadPoller task = new DownloadPoller(this, bookId);
			task.addHandler(handler);
			tasks.put(bookId, task);
			task.start();
		}
	}
}
