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
		// Only the first two roots can be chosen. Picking a third or later root leaves
		// cacheLocation unchanged, but settings still refresh.
		switch (which) {
		case 0:
			this.owner.owner.cacheDir = this.cacheDirs[0];
			break;
		case 1:
			this.owner.owner.cacheDir = this.cacheDirs[1];
			break;
		}
		this.owner.owner.refreshViews();
	}
}
