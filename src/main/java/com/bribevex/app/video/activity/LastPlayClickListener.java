/*
 * Opens SpeakerActivity for the last played video, passing its book and media ids, when the
 * activity's currentVideo is set and ready. Otherwise a short toast reports that the last video's
 * details could not be found.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 按上次播放的视频信息打开SpeakerActivity
 */
final class LastPlayClickListener implements View.OnClickListener {
	final MainActivity activity;

	LastPlayClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.currentVideo != null && activity.currentVideo.isReady()) {
			Intent intent = new Intent(activity, SpeakerActivity.class);
			intent.putExtra("BookId", activity.currentVideo.getBookId());
			intent.putExtra("MediaId", activity.currentVideo.getMediaId());
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "错误，没取到最后一次播放视频的信息！", Toast.LENGTH_SHORT).show();
		}
	}
}
