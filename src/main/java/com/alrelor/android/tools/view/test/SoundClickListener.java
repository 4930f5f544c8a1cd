/*
 * Plays a fixed question's sound on click, loading its file through the paper's loader and handing
 * it with the view's playAnimation to SoundPlayer.
 */
package com.alrelor.android.tools.view.test;

import android.view.View;

import com.alrelor.android.tools.util.SoundPlayer;

final class SoundClickListener implements View.OnClickListener {

	private final Question question;
	final VideoTestView self;
	
	SoundClickListener(VideoTestView view, Question question) {
		this.self = view;
		this.question = question;
	}

	@Override
	public final void onClick(View v) {
		SoundPlayer.getInstance().playWithAnimation(this.self.playAnimation, this.self.paper.getLoader().load(this.question.getSound()));
	}

}
