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
		if (activity.loading) {
			activity.loading = false;
			activity.editButton.setText("");
			activity.handler.postDelayed(new WordsLoader(activity), 200);
		}
		else {
			activity.loading = true;
			activity.editButton.setText("");
			activity.handler.sendEmptyMessage(4097);
		}
	}

}
