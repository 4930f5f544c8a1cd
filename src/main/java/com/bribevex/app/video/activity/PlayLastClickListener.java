/*
 * Replays the activity's last video in VideoBgActivity with autoPlay true, when currentVideo
 * exists and is ready. Otherwise a toast reports that its details were not found.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alrelor.android.tools.player.MediaSource;

/**
 * 播放上次播放的视频
 */
final class PlayLastClickListener implements View.OnClickListener {
	final MainActivity activity;

	PlayLastClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.currentVideo != null && activity.currentVideo.isReady()) {
			Intent intent = new Intent(activity, VideoBgActivity.class);
			MediaSource video = activity.currentVideo;
			// These extras match BookOpenRunnable.openBook except that autoPlay is true here.
			intent.putExtra("media_file_type", 40963);
			intent.putExtra("media_file_path", activity.currentVideo.getFilePath());
			intent.putExtra("book_id", activity.currentVideo.getBookId());
			intent.putExtra("media_id", activity.currentVideo.getMediaId());
			intent.putExtra("autoPlay", true);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "错误，没取到最后一次播放视频的信息！", Toast.LENGTH_SHORT).show();
		}
	}
}
