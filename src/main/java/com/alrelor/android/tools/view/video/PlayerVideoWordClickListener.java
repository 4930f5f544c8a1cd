package com.alrelor.android.tools.view.video;

import com.alrelor.android.tools.view.textView.TextClickListener;

//字幕取词事件响应
final class PlayerVideoWordClickListener implements TextClickListener
{
	final PlayerVideo player;

	PlayerVideoWordClickListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onTextClick(String word)
	{
		// Passes the tapped subtitle word unchanged to the dictionary bar.
		this.player.showDictWord(word);
	}
}
