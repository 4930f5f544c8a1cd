package com.bribevex.app.video.activity;

import android.content.DialogInterface;

/**
 * 选择缓存路径回调
 * 
 * 
 */
final class CacheLocationSelectListener implements
		DialogInterface.OnClickListener {
	final CacheLocationClickListener owner;
	private final String[] cacheDirs;

	CacheLocationSelectListener(CacheLocationClickListener owner,
			String[] cacheDirs) {
		this.owner = owner;
		this.cacheDirs = cacheDirs;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Row which is root which, as the click listener lists them.
		this.owner.owner.cacheDir = this.cacheDirs[which];
		this.owner.owner.refreshViews();
	}
}
