/*
 * Shows the download list as an expandable list and ties it to DownloadService while the screen is
 * in front. onCreate looks up the views and attaches the back-button and toast-button listeners.
 * It also attaches the group-expand listener and a DownloadExpandableAdapter. onResume schedules a
 * DownloadLoader 200 ms later through handler while books is still null, then binds the service
 * with serviceConnection. onPause cancels refresher's work and unbinds. Binding and unbinding
 * therefore come in resume/pause pairs, so the connection exists only between those two calls.
 */
package com.bribevex.app.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;
import java.util.List;

public class DownloadActivity extends MyActivity {
	public static final int ACTIVITY_CODE = 8971021;
	
	private static final int MSG_PROGRESS = 4097;
	private static final int MSG_LOADED = 4098;
	private static final int MSG_ERROR = 4099;
	private static final int MSG_REFRESH = 4105;
	private static final int MSG_EXPAND = 4106;
	
	private Button backButton = null;
	private Button toastButton = null;
	RelativeLayout toastLayout = null;
	ExpandableListView listView = null;
	ProgressBar progressBar = null;
	
	DownloadHandler handler = new DownloadHandler(this);
	/**
	 * Stays null until something fills it. onResume treats null as the sign that loading is still
	 * needed, so once it is set a later resume schedules no further load.
	 */
	List books = null;
	DownloadExpandableAdapter adapter = null;
	MediaDownloadTaskManager refresher = new MediaDownloadTaskManager(this);
	AidlDownloadService downloadService = null;
	
	private ServiceConnection serviceConnection = new DownloadActivityServiceConnection(this);
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.buttonBack);
		toastButton = (Button) findViewById(R.id.buttonToast);
		toastLayout = (RelativeLayout) findViewById(R.id.relativeLayoutToast);
		listView = (ExpandableListView) findViewById(R.id.listView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	}
	
	/**
	 * Looks for a file in the app cache directory named by the MD5 hex of the source URL.
	 * DownloadService names its cache files the same way, so both agree on what counts as cached.
	 */
	boolean isCached(MediaSource mediaSource) {
		File cacheFile = new File(FileUtil.getCacheDir(this) + File.separator + ToolUtils.md5Hex(mediaSource.getUrl()));
		return cacheFile.exists();
	}
	
	private static void noop() {
		
	}
	
	private void bindDownloadService() {
		try {
			Intent intent = new Intent();
			intent.setClass(this, DownloadService.class);
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		
		backButton = (Button) findViewById(R.id.buttonBack);
		toastButton = (Button) findViewById(R.id.buttonToast);
		toastLayout = (RelativeLayout) findViewById(R.id.relativeLayoutToast);
		listView = (ExpandableListView) findViewById(R.id.listView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		
		backButton.setOnClickListener(new DownloadBackClickListener(this));
		toastButton.setOnClickListener(new DownloadFinishClickListener(this));
		
		adapter = new DownloadExpandableAdapter(this);
		// A transparent cache colour hint stops the list from drawing a solid background colour
		// while it scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(new BookGroupExpandListener(this));
		
		getIntent();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops refresher's pending work whenever the screen leaves the foreground.
		refresher.cancelAll();
		
		try {
			// unbindService throws IllegalArgumentException when the connection is not bound, for
			// example if the bind in onResume failed; the catch swallows that.
			unbindService(serviceConnection);
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (books == null) {
			// Posted with a 200 ms delay through handler, so the loader runs only after onResume
			// has returned.
			handler.postDelayed(new DownloadLoader(this), 200);
		}
		
		try {
			Intent intent = new Intent();
			intent.setClass(this, DownloadService.class);
			// BIND_AUTO_CREATE creates the service if it is not running yet.
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			
		}
	}
}
