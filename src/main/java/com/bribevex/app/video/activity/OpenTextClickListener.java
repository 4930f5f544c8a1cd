package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

import com.bribevex.app.video.model.Resource;

/**
 * 点击后用TextActivity打开资源文件
 */
final class OpenTextClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final Resource media;

	OpenTextClickListener(MainActivity activity, Resource media) {
		this.activity = activity;
		this.media = media;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, TextActivity.class);
		// TextActivity gets the media path, not getPath(); media is fixed at construction, so
		// each item needs its own listener.
		intent.putExtra("OpenFilePath", media.getMediaPath());
		intent.putExtra("OpenMediaId", media.getResourceId());
		activity.startActivity(intent);
	}
}
