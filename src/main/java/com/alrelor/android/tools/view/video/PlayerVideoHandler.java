/*
 * Applies the player's UI changes in response to message codes: the play/pause icon, progress and
 * subtitles, the top and bottom bars with the lock button, the transient message text, the
 * dictionary bar, a settings refresh and the episode selection screen. Timer tasks such as the
 * dict and message hide tasks post codes here instead of touching views. handleMessage runs on the
 * thread whose Looper the Handler was bound to when created. The two bar-showing cases also
 * rebuild a watch-time line from stored play time plus the running session.
 */
package com.alrelor.android.tools.view.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bribevex.video.peppa.R;
import com.bribevex.app.video.book.PlayTimeSettings;
import com.alrelor.android.tools.util.ToolUtils;

//播放处理事件响应
final class PlayerVideoHandler extends Handler
{
	final PlayerVideo player;

	public PlayerVideoHandler(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// The play/pause icon codes only swap the button image; they do not change playback.
		case PlayerVideo.MSG_SHOW_PLAY_ICON:
			this.player.playButton.setImageResource(R.drawable.selector_player_btn_play);
			break;
		case PlayerVideo.MSG_SHOW_PAUSE_ICON:
			this.player.playButton.setImageResource(R.drawable.selector_player_btn_pause);
			break;
		case PlayerVideo.MSG_UPDATE_PROGRESS:
			// playPosition is the playback position for the seek bar, the clock text and both
			// subtitle lines.
			this.player.progressSeekBar.setProgress(this.player.playPosition);
			this.player.postTimeText.setText(ToolUtils.formatClock(this.player.playPosition));
			if (this.player.showCnZm)
				PlayerVideo.showSubtitleAt(this.player.playPosition, this.player.zmCnText, this.player.playItem.getCnSubtitles());
			if (this.player.showEnZm)
				PlayerVideo.showSubtitleAt(this.player.playPosition, this.player.zmEnText, this.player.playItem.getEnSubtitles());
			// Hides the loading indicator once a progress tick arrives while the controller
			// reports playing; a paused or absent controller leaves it unchanged.
			if ((this.player.playerController != null) && (this.player.playerController.isPlaying()) && (this.player.loadingView.getVisibility() == View.VISIBLE))
				this.player.loadingView.setVisibility(View.GONE);
			break;
		// Unlike MSG_TOGGLE_BARS, this always shows the bars and the lock button, without animation.
		case PlayerVideo.MSG_WINDOW_VISIBLE:
			PlayTimeSettings settings = new PlayTimeSettings(this.player.getContext());
			// Elapsed time stays 0 until sessionStartTime is above 0. For example, a session
			// started 90000 ms before now adds 90000 to both totals.
			long elapsed = 0L;
			if (this.player.sessionStartTime > 0L)
				elapsed = System.currentTimeMillis() - this.player.sessionStartTime;
			// Two figures separated by a slash: continued play time, then today's play time, each
			// with the current session's elapsed time added and formatted as minutes and seconds.
			this.player.infoText.setText("持续观看:" + ToolUtils.formatMinutesSeconds(settings.getContinuedPlayTime() + elapsed) + "/" + ToolUtils.formatMinutesSeconds(elapsed + settings.getTodayPlayTime()));
			this.player.timeText.setText("时间:" + ToolUtils.formatNow("HH:mm"));
			this.player.levelText.setText("");
			this.player.topBar.setVisibility(View.VISIBLE);
			this.player.bottomBar.setVisibility(View.VISIBLE);
			this.player.lockButton.setVisibility(View.VISIBLE);
			break;
		case PlayerVideo.MSG_REFRESH_SETTINGS:
			this.player.refreshSettings();
			break;
		case PlayerVideo.MSG_TOGGLE_BARS:
			// The top bar, the bottom bar and the lock button each flip from their own current
			// visibility rather than from one shared flag.
			if (this.player.topBar.getVisibility() == View.GONE)
			{
				this.player.topBar.setVisibility(View.VISIBLE);
				// Same watch-time computation as MSG_WINDOW_VISIBLE; played stays 0 when no
				// session has started.
				PlayTimeSettings playTimeSettings = new PlayTimeSettings(this.player.getContext());
				long played = 0;
				if (this.player.sessionStartTime > 0L)
					played = System.currentTimeMillis() - this.player.sessionStartTime;
				this.player.infoText.setText("持续观看:" + ToolUtils.formatMinutesSeconds(played + playTimeSettings.getContinuedPlayTime()) + "/" + ToolUtils.formatMinutesSeconds(played + playTimeSettings.getTodayPlayTime()));
				this.player.timeText.setText("时间:" + ToolUtils.formatNow("HH:mm"));
				this.player.levelText.setText("");
				// The slide animation is attached after the visibility change: the in animation
				// goes with VISIBLE and the out animation with GONE.
				this.player.topBar.setAnimation(AnimationUtils.loadAnimation(this.player.getContext(), R.anim.anim_top_in));
			} else {
				this.player.topBar.setVisibility(View.GONE);
				this.player.topBar.setAnimation(AnimationUtils.loadAnimation(this.player.getContext(), R.anim.anim_top_out));
			}
			if (this.player.bottomBar.getVisibility() == View.GONE)
			{
				this.player.bottomBar.setVisibility(View.VISIBLE);
				this.player.bottomBar.setAnimation(AnimationUtils.loadAnimation(this.player.getContext(), R.anim.anim_bottom_in));
			} else {
				this.player.bottomBar.setVisibility(View.GONE);
				this.player.bottomBar.setAnimation(AnimationUtils.loadAnimation(this.player.getContext(), R.anim.anim_bottom_out));
			} if (this.player.lockButton.getVisibility() == View.GONE)
				this.player.lockButton.setVisibility(View.VISIBLE);
			else
				this.player.lockButton.setVisibility(View.GONE);
			break;
		// Hides both bars and the lock button whatever their state, with the same out animations
		// as the toggle case.
		case PlayerVideo.MSG_HIDE_BARS:
			this.player.topBar.setVisibility(View.GONE);
			this.player.topBar.setAnimation(AnimationUtils.loadAnimation(this.player.getContext(), R.anim.anim_top_out));
			this.player.bottomBar.setVisibility(View.GONE);
			this.player.bottomBar.setAnimation(AnimationUtils.loadAnimation(this.player.getContext(), R.anim.anim_bottom_out));
			this.player.lockButton.setVisibility(View.GONE);
			break;
		case PlayerVideo.MSG_HIDE_TEXT:
			PlayerVideo.hideView(this.player.messageText);
			break;
		case PlayerVideo.MSG_SHOW_VIDEO_SELECT:
			this.player.showVideoSelect();
			break;
		case PlayerVideo.MSG_HIDE_DICT:
			this.player.dictBarLayout.setVisibility(View.GONE);
			break;
		case PlayerVideo.MSG_SHOW_TEXT:
			// A MSG_SHOW_TEXT without a BUNDLE_MSG_TEXT_KEY string does nothing; otherwise the 3 s hide
			// timer restarts before the text shows.
			Bundle bundle = msg.getData();
			if (bundle.getString("BUNDLE_MSG_TEXT_KEY") == null)
				break;
			this.player.handler.removeCallbacks(this.player.hideTextTask);
			this.player.handler.postDelayed(this.player.hideTextTask, 3000L);
			this.player.messageText.setText(bundle.getString("BUNDLE_MSG_TEXT_KEY"));
			this.player.showView(this.player.messageText);
			break;
		default:
			break;
		}
		// The base Handler.handleMessage does nothing, so this call adds no behaviour for any
		// code.
		super.handleMessage(msg);
	}
}
