package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

import com.bribevex.app.video.book.PlayTimeSettings;

//英文字幕开关
final class EnglishSwitchListener implements OnClickListener
{
	final PlayerSettingsView view;

	EnglishSwitchListener(PlayerSettingsView view)
	{
		this.view = view;
	}

	@Override
	public final void onClick(View v)
	{
		// Stores the flipped flag, redraws the switches, then lets the player reread the settings.
		PlayTimeSettings settings = new PlayTimeSettings(this.view.getContext());
		settings.setShowEnZm(!settings.isShowEnZm());
		this.view.refreshSwitches();
		if (this.view.callback != null)
			this.view.callback.onSettingsChanged();
	}
}
