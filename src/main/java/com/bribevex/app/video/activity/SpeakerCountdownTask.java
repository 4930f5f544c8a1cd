/*
 * Timer tick for the speaker sleep countdown. Each run decrements sleepRemainingSeconds and sends
 * 4103 to refresh the display. Once the count drops below 1, it sends 4104 and pauses the player
 * if it is playing.
 */
package com.bribevex.app.video.activity;

import java.util.TimerTask;

final class SpeakerCountdownTask extends TimerTask {
	final SpeakerActivity owner;

	SpeakerCountdownTask(SpeakerActivity owner) {
		super();
		this.owner = owner;
	}

	public final void run() {
		this.owner.sleepRemainingSeconds = (this.owner.sleepRemainingSeconds - 1);
		this.owner.handler.sendEmptyMessage(4103);
		if (this.owner.sleepRemainingSeconds < 1) {
			this.owner.handler.sendEmptyMessage(4104);
			if ((this.owner.mediaPlayer != null) && (this.owner.mediaPlayer.isPlaying())) {
				this.owner.mediaPlayer.pause();
			}
		}
	}
}
