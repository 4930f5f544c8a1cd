/*
 * Exit button on the words screen: it opens MainActivity and finishes the words activity.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class WordsExitClickListener implements View.OnClickListener {

	final WordsActivity activity;
	
	WordsExitClickListener(WordsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
