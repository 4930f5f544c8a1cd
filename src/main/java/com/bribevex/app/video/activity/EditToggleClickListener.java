/*
 * Toggles edit mode on the words screen. Leaving edit mode reloads the words from the database
 * after 200 ms. Entering it sends 4097, which redraws the rows so WordsAdapter shows their delete
 * buttons.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class EditToggleClickListener implements View.OnClickListener {

	final WordsActivity activity;
	
	EditToggleClickListener(WordsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.editing) {
			activity.editing = false;
			activity.editButton.setText("");
			activity.handler.postDelayed(new WordsLoader(activity), 200);
		}
		else {
			activity.editing = true;
			activity.editButton.setText("");
			activity.handler.sendEmptyMessage(4097);
		}
	}

}
