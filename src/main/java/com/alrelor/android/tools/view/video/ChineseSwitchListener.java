package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

import com.bribevex.app.video.book.PlayTimeSettings;

//中文字幕开关
final class ChineseSwitchListener implements OnClickListener
{
	final PlayerSettingsView view;

	ChineseSwitchListener(PlayerSettingsView view)
	{
		this.view = view;
	}

	@Override
	public final void onClick(View v)
	{
		// Stores the flipped flag, redraws the switches, then lets the player reread the settings.
		PlayTimeSettings settings = new PlayTimeSettings(this.view.getContext());
		settings.setShowCnZm(!settings.isShowCnZm());
		this.view.refreshSwitches();
		if (this.view.callback != null)
			this.view.callback.onSettingsChanged();
	}
}
