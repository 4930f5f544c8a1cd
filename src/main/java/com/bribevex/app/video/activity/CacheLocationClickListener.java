package com.bribevex.app.video.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;

/**
 *
 * 视频缓存位置设置
 *
 */
final class CacheLocationClickListener implements View.OnClickListener {
	final SettingsActivity owner;

	CacheLocationClickListener(
			SettingsActivity paramSettings) {
		this.owner = paramSettings;
	}

	public final void onClick(View v) {
		String[] roots = FileUtil
				.getStorageRoots();
		// Labels run parallel to the roots, so dialog row i maps back to roots[i]. Each
		// label adds the remaining free space in brackets.
		String[] labels = new String[roots.length];
		for (int i = 0; i < roots.length; i++) {
			labels[i] = (roots[i] + " " + "（"
					+ "剩余:"
					+ ToolUtils.formatFileSize(ToolUtils
							.availableBytes(roots[i])) + "）");
		}
		// The raw roots, not the labels, go to the selector, so the chosen path carries no size
		// text.
		new AlertDialog.Builder(this.owner).setTitle("选择视频缓存位置：")
				.setItems(labels, new CacheLocationSelectListener(this,roots)).show();
	}
}
