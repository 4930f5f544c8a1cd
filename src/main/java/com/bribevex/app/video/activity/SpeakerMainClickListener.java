package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class SpeakerMainClickListener implements View.OnClickListener {

	final SpeakerActivity owner;

	SpeakerMainClickListener(SpeakerActivity paramSpeakerActivity) {
		this.owner = paramSpeakerActivity;
	}

	/**
	 * Finishes the speaker screen after starting MainActivity, so back does not return here.
	 */
	public final void onClick(View arg0) {
		Intent localIntent = new Intent(this.owner, MainActivity.class);
		this.owner.startActivity(localIntent);
		this.owner.finish();
	}
}
