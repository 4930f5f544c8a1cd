/*
 * Leaves the speaker screen for MainActivity. It finishes the speaker activity after starting the
 * main one, so speaker is dropped from the back stack.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class SpeakerMainClickListener implements View.OnClickListener {

	final SpeakerActivity owner;

	SpeakerMainClickListener(SpeakerActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.owner, MainActivity.class);
		this.owner.startActivity(intent);
		this.owner.finish();
	}
}
