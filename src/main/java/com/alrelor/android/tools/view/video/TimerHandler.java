package com.alrelor.android.tools.view.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.util.ToolUtils;

//强制暂停界面消息处理
final class TimerHandler extends Handler
{
	final PlayerEnforcePauseView view;

	TimerHandler(PlayerEnforcePauseView view)
	{
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// MSG_TICK and MSG_COUNTDOWN_FINISHED come from PauseCountdownTask, the others from
		// EnforceStateListener.
		case PlayerEnforcePauseView.MSG_TICK:
			// 倒计时;the last tick can go below 0, shown as 00:00
			this.view.expiredMessage.setText(ToolUtils.formatClock(Math.max(0L, this.view.remainingMillis)));
			break;
		case PlayerEnforcePauseView.MSG_COUNTDOWN_FINISHED:
			// 倒计时结束,可以继续观看
			this.view.confirmButton.setVisibility(View.VISIBLE);
			break;
		case PlayerEnforcePauseView.MSG_PROGRESS:
			// seekPosition holds the last position reported by the enforce player
			this.view.progressSeekBar.setProgress(this.view.seekPosition);
			this.view.positionView.setText(ToolUtils.formatClock(this.view.seekPosition));
			break;
		case PlayerEnforcePauseView.MSG_SHOW_PAUSE_ICON:
			this.view.playButton.setImageResource(R.drawable.selector_player_btn_pause);
			break;
		case PlayerEnforcePauseView.MSG_SHOW_PLAY_ICON:
			this.view.playButton.setImageResource(R.drawable.selector_player_btn_play);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
