/*
 * Runs a book download and delete manager and keeps a DownloadService bound while the screen is in
 * the foreground. onCreate wires the back, toast and tab buttons and a long-click listener on the
 * list. onResume either loads the list after 200 ms, when no items are loaded, or refreshes the
 * adapter, and then binds the service. onPause cancels the controller's tasks and unbinds. Cache
 * files are named by the MD5 hex of each MediaSource key, with .ccf, .ccg and .ccd sidecar files
 * beside them.
 */
package com.bribevex.app.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;
import java.util.List;

public class ManagerActivity extends MyActivity {
	/**
	 * Message codes for uiHandler; they overlap MainActivity's values, which is harmless because
	 * each handler reads only its own messages.
	 */
	private static final int MSG_REFRESH_LIST = 4097;
	private static final int MSG_SHOW_PROGRESS = 4098;
	private static final int MSG_HIDE_PROGRESS = 4099;
	private static final int MSG_SHOW_EMPTY = 4100;
	private static final int MSG_HIDE_EMPTY = 4101;
	private Button backButton = null;
	private Button toastButton = null;
	RelativeLayout toastLayout = null;
	private TextView titleView = null;
	ListView fileList = null;
	ProgressBar progressBar = null;
	Button downloadManagerButton = null;
	Button deleteManagerButton = null;
	ManagerHandler uiHandler = new ManagerHandler(this);
	AidlDownloadService downloadService = null;
	/**
	 * A null or empty list makes onResume schedule a fresh load instead of just redrawing.
	 */
	List downloadItems = null;
	int selectedIndex = 0;
	DownloadTaskManager downloadController = new DownloadTaskManager(this);
	/**
	 * The same instance must be passed to both bindService and unbindService for the unbind to
	 * match the binding.
	 */
	private ServiceConnection downloadConnection = new DownloadServiceConnection(this);

	/**
	 * For each media source, deletes the main cache file and its three sidecars where present; a
	 * null list deletes nothing, and failed deletes are not reported.
	 */
	void deleteFiles(UnlockHelper helper) {
		List list = helper.getMediaSources();
		MediaSource record = null;
		for (int i = 0; (list != null) && (i < list.size()); i++) {
			record = (MediaSource) list.get(i);
			File file = new File(FileUtil.getCacheDir(this) + File.separator //
					+ ToolUtils.md5Hex(record.getKey()));
			File cachedFileMap = new File(FileUtil.getCacheDir(this) + File.separator //
					+ ToolUtils.md5Hex(record.getKey()) + ".ccf");
			File cachedFileHistory = new File(FileUtil.getCacheDir(this) + File.separator //
					+ ToolUtils.md5Hex(record.getKey()) + ".ccg");
			File cachedFileLastPlay = new File(FileUtil.getCacheDir(this) + File.separator //
					+ ToolUtils.md5Hex(record.getKey()) + ".ccd");
			if (file.exists()) {
				file.delete();
			}
			if (cachedFileMap.exists()) {
				cachedFileMap.delete();
			}
			if (cachedFileHistory.exists()) {
				cachedFileHistory.delete();
			}
			if (cachedFileLastPlay.exists()) {
				cachedFileLastPlay.delete();
			}
		}
	}

	private void bindViews() {
		backButton = (Button) findViewById(R.id.buttonBack);
		toastButton = (Button) findViewById(R.id.buttonToast);
		toastLayout = (RelativeLayout) findViewById(R.id.relativeLayoutToast);
		titleView = (TextView) findViewById(R.id.textViewTitle);
		fileList = (ListView) findViewById(R.id.listView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		downloadManagerButton = (Button) findViewById(R.id.buttonDownManager);
		deleteManagerButton = (Button) findViewById(R.id.buttonDelManager);
	}

	/**
	 * A source counts as downloaded when its main cache file exists; the sidecars are not checked.
	 */
	private boolean isDownloaded(MediaSource record) {
		String fullPath = FileUtil.getCacheDir(this) + File.separator + ToolUtils.md5Hex(record.getKey());
		return new File(fullPath).exists();
	}

	/**
	 * Returns false at the first missing cache file and true for a null or empty list, since the
	 * loop then never runs.
	 */
	boolean isAllDownloaded(UnlockHelper helper) {
		boolean isDone = true;
		List list = helper.getMediaSources();
		MediaSource record = null;
		for (int i = 0; (list != null) && (i < list.size()); i++) {
			record = (MediaSource) list.get(i);
			String fullPath = FileUtil.getCacheDir(this) + File.separator + ToolUtils.md5Hex(record.getKey());
			if (!new File(fullPath).exists()) {
				isDone = false;
				return isDone;
			}
		}
		return isDone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager);
		backButton = (Button) findViewById(R.id.buttonBack);
		toastButton = (Button) findViewById(R.id.buttonToast);
		toastLayout = (RelativeLayout) findViewById(R.id.relativeLayoutToast);
		titleView = (TextView) findViewById(R.id.textViewTitle);
		fileList = (ListView) findViewById(R.id.listView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		downloadManagerButton = (Button) findViewById(R.id.buttonDownManager);
		deleteManagerButton = (Button) findViewById(R.id.buttonDelManager);
		backButton.setText("\u8bbe\u7f6e");
		backButton.setOnClickListener(new ManagerSettingsClickListener(this));
		toastButton.setOnClickListener(new MainClickListener(this));
		downloadManagerButton.setOnClickListener(new ShowDownloadTabListener(this));
		deleteManagerButton.setOnClickListener(new ShowDeleteTabListener(this));
		fileList.setCacheColorHint(0);
		fileList.setAdapter(new ManagerBookListAdapter(this));
		fileList.setOnItemLongClickListener(new StopDownloadLongClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tasks are cancelled before unbinding. unbindService throws if the connection was never
		// bound, for example after a failed bind, so that exception is swallowed.
		downloadController.cancelAll();
		try {
			unbindService(downloadConnection);
		} catch (Exception e) {
		}
	}

	private void bindDownloadService() {
		try {
			Intent intent = new Intent();
			intent.setClass(this, DownloadService.class);
			// BIND_AUTO_CREATE starts the service if it is not running; failures are ignored,
			// leaving the screen without a service.
			bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (downloadItems == null || downloadItems.size() == 0) {
			// The load is posted through uiHandler, so it runs on that handler's thread after 200
			// ms.
			uiHandler.postDelayed(new BookListLoader(this), 200); // 0.2s
		} else {
			((BaseAdapter) fileList.getAdapter()).notifyDataSetChanged();
		}
		// Bound on every resume, matching the unbind in every onPause.
		bindDownloadService();
	}
}
