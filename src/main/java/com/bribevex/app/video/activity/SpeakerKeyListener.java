/*
 * Key listener that returns false for every key, so each event is left for other handlers to
 * process.
 */
package com.bribevex.app.video.activity;

import android.view.KeyEvent;
import android.view.View;

final class SpeakerKeyListener
		implements
		View.OnKeyListener {
	final SpeakerActivity owner;

	SpeakerKeyListener(SpeakerActivity owner) {
		this.owner = owner;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		event.getAction();
		return false;
	}
}
