package com.alrelor.android.tools.view.test;

import com.alrelor.android.tools.util.SoundPlayer;

/**
 * The same playback as SoundClickListener, but as a Runnable so it can run without a click.
 */
final class SoundRunnable implements Runnable {

	private final Question question;
	final VideoTestView self;
	
	SoundRunnable(VideoTestView view, Question question) {
		self = view;
		this.question = question;
	}

	@Override
	public final void run() {
		SoundPlayer.getInstance().playWithAnimation(this.self.playAnimation, this.self.paper.getLoader().load(this.question.getSound()));
	}

}
