/*
 * Background service that downloads the media resources of books, one task per resource, at most
 * three at a time. onStartCommand takes an action type and a '#'-separated list of book ids. Add
 * queues each TYPE_2 resource of a book that is neither queued nor already in the cache. Remove
 * cancels and drops every task whose task id equals the book id. After any command,
 * startPendingTasks starts waiting tasks in queue order. The tasks map is shared by all these
 * paths, and binding returns a fixed stub built from this service.
 */
package com.bribevex.app.video.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadService extends Service {
	public static final String EXTRA_BOOK_IDS = "BookIds";
	public static final String EXTRA_ACTION_TYPE = "ActionType";

	public static final int ACTION_ADD = 1;
	public static final int ACTION_REMOVE = 2;

	private static final int MSG_ID = 4097;
	private static final int MAX_CONCURRENT = 3;

	private DeviceInfo androidUtil = null;
	/**
	 * Maps resource id to DownloadTask. Insertion order is kept, so tasks queued first are started
	 * first.
	 */
	LinkedHashMap tasks = new LinkedHashMap();
	private AidlDownloadStub binder = new ServiceStatusSource(this);

	// Starts waiting tasks until MAX_CONCURRENT are running
	private synchronized void startPendingTasks() {
		int runningCount = 0;
		Iterator it = tasks.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			DownloadTask downloadTask = (DownloadTask) entry.getValue();

			// Alive threads count as running. Only a task still in state NEW with zero progress is
			// started, and a finished thread is neither alive nor NEW, so it is never restarted.
			// Counting happens in one pass in map order. With A running and B, C, D new, A counts
			// 1, B and C are started to reach 3, and D waits for a later call.
			if (downloadTask.isAlive()) {
				runningCount++;
			} else if (downloadTask.getProgress() == 0 && downloadTask.getState() == Thread.State.NEW && runningCount < MAX_CONCURRENT) {
				downloadTask.start();
				runningCount++;
			}
		}
	}

	private void enqueueBook(long bookId) {
		MediaDao mediaDao = new MediaDao(this);
		// Only TYPE_2 resources are queued; a null list means nothing is added.
		List resources = mediaDao.listByBookAndType(bookId, Resource.TYPE_2);

		for (int i = 0; resources != null && i < resources.size(); i++) {
			Resource resource = (Resource) resources.get(i);

			if (!tasks.containsKey(resource.getResourceId())) {
				BookResourceLoader loader = new BookResourceLoader(this, resource, false);
				// The cache file name is the MD5 hex of the URL built by BookResourceLoader, the
				// same naming isCached uses.
				File cacheFile = new File(FileUtil.getCacheDir(this) + File.separator + ToolUtils.md5Hex(loader.buildUrl()));

				if (!cacheFile.exists()) {

					DownloadTask downloadTask = new DownloadTask(this, resource);
					tasks.put(resource.getResourceId(), downloadTask);

					String message = "加入列队：" + resource.getBookId() + resource.getMediaNo() + ":" + resource.getResourceId();
				} else {
					String message = "已经缓存完毕了：" + resource.getBookId() + resource.getMediaNo() + ":" + resource.getResourceId();
				}
			} else {
				String message = "已经在列队里了：" + resource.getBookId() + resource.getMediaNo() + ":" + resource.getResourceId();
			}
		}
	}

	private boolean isCached(Resource resource) {
		BookResourceLoader resourceLoader = new BookResourceLoader(this, resource, false);
		File cacheFile = new File(FileUtil.getCacheDir(this) + File.separator + ToolUtils.md5Hex(resourceLoader.buildUrl()));
		return cacheFile.exists();
	}

	final void removeBook(long bookId) {
		String message = "准备移除:" + bookId;
		Set removerIds = new HashSet();
		Iterator it = tasks.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			DownloadTask downloadTask = (DownloadTask) entry.getValue();

			if (downloadTask.getTaskId() == bookId) {
				// Keys are gathered first and removed afterwards, because removing from the map
				// during this entry iteration would throw ConcurrentModificationException.
				removerIds.add(entry.getKey());
			}
		}

		for (Iterator iterator = removerIds.iterator(); iterator.hasNext();) {
			// Keys were stored as autoboxed long values, so they come back as Long.
			Long id = (Long) iterator.next();
			message = "移除:" + tasks.get(id);
			((DownloadTask) tasks.get(id)).cancel();
			tasks.remove(id);
		}
	}

	final synchronized void cancelBook(long taskId) {
		String message = "准备移除:" + taskId;
		// Only rebuilds the log text and calls startPendingTasks; the map itself is not changed
		// here.
		message = "移除:" + tasks.get(taskId);
		startPendingTasks();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		androidUtil = new DeviceInfo(this);
		String message = "androidUtil:" + androidUtil;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent, as when the system restarts the service, no action is taken and only
		// startPendingTasks runs.
		int actionType = 0;
		String bookIdsString = null;

		if (intent != null) {
			actionType = intent.getIntExtra(EXTRA_ACTION_TYPE, 0);
			bookIdsString = intent.getStringExtra(EXTRA_BOOK_IDS);
			String message = "actionType:" + actionType + " idsString:" + bookIdsString;

			if (bookIdsString != null && bookIdsString.length() > 0) {
				if (actionType == ACTION_ADD) {
					// For "12#34#x", books 12 and 34 are queued; entries that toLong turns into 0
					// or less are skipped.
					String[] idsArray = bookIdsString.split("#");

					for (int i = 0; idsArray != null && i < idsArray.length; i++) {
						long idValue = ToolUtils.toLong(idsArray[i], 0);
						if (idValue > 0) {
							enqueueBook(idValue);
						}
					}
				} else if (actionType == ACTION_REMOVE) {
					String[] idsArray = bookIdsString.split("#");

					for (int i = 0; idsArray != null && i < idsArray.length; i++) {
						long idValue = ToolUtils.toLong(idsArray[i], 0);
						if (idValue > 0) {
							removeBook(idValue);
						}
					}
				}
			}
		}

		// Also runs for unknown action types and empty id strings, so queued tasks get started on
		// any command.
		startPendingTasks();
		return super.onStartCommand(intent, flags, startId);
	}
}
