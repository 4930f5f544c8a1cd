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

	CacheLocationSelectListener(CacheLocationClickListener outidx,
			String[] paramArrayOfCharSequence) {
		this.owner = outidx;
		cacheDirs = paramArrayOfCharSequence;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Row which is root which, as the click listener lists them.
		this.owner.owner.cacheDir = this.cacheDirs[which];
		this.owner.owner.refreshViews();
	}
}
