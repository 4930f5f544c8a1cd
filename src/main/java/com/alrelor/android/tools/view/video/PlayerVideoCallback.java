/*
 * Connects the video select panel to PlayerVideo: a locked tap opens the unlock dialog, and
 * picking an item releases any current controller, starts the chosen source and hides the panel.
 */
package com.alrelor.android.tools.view.video;

final class PlayerVideoCallback implements PlayerVideoSelectListener {
	final PlayerVideo video;

	PlayerVideoCallback(PlayerVideo video) {
		this.video = video;
	}

	@Override
	public final void onLocked() {
		this.video.showUnlockDialog();
	}

	@Override
	public final void onPlayItem(long videoId, String videoSource) {
		if (this.video.playerController != null) {
			this.video.playerController.release();
		}
		this.video.playMedia(videoSource, videoId, 40963, true);
		PlayerVideo.hideView(this.video.videoSelectView);
	}
}
