/*
 * Ties playback events to an optional frame animation: playback start starts the drawable,
 * playback stop stops it, and a null drawable makes both calls do nothing.
 */
package com.alrelor.android.tools.util;

import android.graphics.drawable.AnimationDrawable;

final class AnimationCallback implements PlaybackCallback {

	private final AnimationDrawable drawable;

	AnimationCallback(final SoundPlayer owner,
			final AnimationDrawable drawable) {
		super();
		this.owner = owner;
		this.drawable = drawable;
	}

	final SoundPlayer owner;

	public void onStart() {
		if (drawable != null) {
			drawable.start();
		}
	}

	public void onStop() {
		if (drawable != null) {
			drawable.stop();
		}
	}

}
