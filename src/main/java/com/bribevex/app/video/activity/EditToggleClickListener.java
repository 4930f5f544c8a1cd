package com.bribevex.app.video.activity;

import android.view.View;

import com.bribevex.video.peppa.R;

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
			activity.editButton.setText(R.string.ui_edit);
			activity.handler.postDelayed(new WordsLoader(activity), 200);
		}
		else {
			activity.loading = true;
			activity.editButton.setText(R.string.ui_done);
			activity.handler.sendEmptyMessage(4097);
		}
	}

}
