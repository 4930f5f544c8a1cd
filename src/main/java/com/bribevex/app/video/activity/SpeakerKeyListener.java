package com.bribevex.app.video.activity;

import android.view.KeyEvent;
import android.view.View;

final class SpeakerKeyListener
		implements
		View.OnKeyListener {
	final SpeakerActivity owner;

	SpeakerKeyListener(SpeakerActivity paramSpeakerActivity) {
		this.owner = paramSpeakerActivity;
	}

	public final boolean onKey(View arg0, int arg1, KeyEvent event) {
		event.getAction();
		// Returning false never consumes a key, so normal key handling goes on.
		return false;
	}
}
