package com.alrelor.android.tools.view.video;

import android.media.MediaPlayer;
import android.view.View;

import com.bribevex.app.video.book.PlayTimeSettings;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.player.PlayerListener;
import com.alrelor.android.tools.util.ToolUtils;

//播放器事件响应
final class PlayerVideoPlaybackListener implements PlayerListener
{
	final PlayerVideo player;
	/**
	 * Play time left when this session started, from PlayTimeSettings.getRemainingPlayTime():
	 * milliseconds, or -1/-2 when the day or continued limit is already used up.
	 */
	long remainingPlayTime = 0;
	// 强制暂停已提交,每次播放只提交一次
	boolean enforcePosted = false;
	// 播放出错;出错后MediaPlayer也会回调onCompletion,此时不弹测试题
	boolean failed = false;

	PlayerVideoPlaybackListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onPrepared(int duration, int mode)
	{
		this.player.progressSeekBar.setMax(duration);
		this.player.contentTimeText.setText(ToolUtils.formatClock(duration));
		// 记录最后打开时间(媒体与书本)
		if (this.player.playItem != null)
			this.player.playItem.saveLastOpened();
	}

	@Override
	public final void onStart()
	{
		// remainingPlayTime is set before sessionStartTime, because onProgress, on the progress
		// thread, starts checking once sessionStartTime is above 0.
		this.remainingPlayTime = new PlayTimeSettings(this.player.getContext()).getRemainingPlayTime();
		this.enforcePosted = false;
		this.failed = false;
		this.player.sessionStartTime = System.currentTimeMillis();
		this.player.acquireWakeLock();
	}

	@Override
	public final void onProgress(int position)
	{
		// Runs on the progress thread: views change only through the handler, which reads
		// playPosition on MSG_UPDATE_PROGRESS.
		this.player.playPosition = position;
		this.player.handler.sendEmptyMessage(PlayerVideo.MSG_UPDATE_PROGRESS);
		// Session play time reaching the remaining time (at once when it is -1/-2) forces a pause.
		if ((!this.enforcePosted) && (this.player.sessionStartTime > 0L)
				&& (System.currentTimeMillis() - this.player.sessionStartTime >= this.remainingPlayTime))
		{
			this.enforcePosted = true;
			this.player.handler.post(new PlayerVideoEnforcePauseTask(this.player));
		}
	}

	@Override
	public final boolean onTick(long time)
	{
		return true;
	}

	@Override
	public final void onStop()
	{
		this.endSession();
	}

	@Override
	public final void onPause()
	{
		this.endSession();
	}

	/**
	 * pause() fires onPause and then onStop; resetting sessionStartTime makes only the first one
	 * count the session.
	 */
	private void endSession()
	{
		if (this.player.sessionStartTime > 0L)
		{
			long played = System.currentTimeMillis() - this.player.sessionStartTime;
			this.player.sessionStartTime = 0;
			PlayTimeSettings settings = new PlayTimeSettings(this.player.getContext());
			// Both adds drop a value as large as the day limit: a session that reaches it is added
			// in parts below the limit.
			long part = settings.getPlayDayMaxTime() > 1 ? settings.getPlayDayMaxTime() - 1 : played;
			for (long add; played > 0; played -= add)
			{
				add = Math.min(played, part);
				settings.addDayPlayTime(add);
				settings.addContinuedPlayTime(add);
			}
		}
		this.player.scheduleScreenOff();
	}

	@Override
	public final void onError(Exception e)
	{
		this.failed = true;
		this.player.showTextMessage(e.getMessage());
	}

	@Override
	public final void onPlayingChanged(boolean playing)
	{
		// MSG_SHOW_PAUSE_ICON while playing, MSG_SHOW_PLAY_ICON otherwise.
		if (playing)
			this.player.handler.sendEmptyMessage(PlayerVideo.MSG_SHOW_PAUSE_ICON);
		else
			this.player.handler.sendEmptyMessage(PlayerVideo.MSG_SHOW_PLAY_ICON);
	}

	@Override
	public final void onBuffering(int percent)
	{
		this.player.progressSeekBar.setSecondaryProgress((int) (this.player.progressSeekBar.getMax() * (percent / 100f)));
	}

	@Override
	public final void onSeekComplete(int position)
	{
		// Also refreshes the bar, clock and subtitles while paused.
		this.player.playPosition = position;
		this.player.handler.sendEmptyMessage(PlayerVideo.MSG_UPDATE_PROGRESS);
	}

	@Override
	public final boolean isReady()
	{
		// VideoPlayer.seekAndPlay starts playback only when this returns true.
		return true;
	}

	@Override
	public final void onCompletion()
	{
		// A finished video with a pending test opens the test; otherwise the selection panel.
		if ((!this.failed) && (this.hasPendingTest()))
			this.player.showVideoTest();
		else
			this.player.handler.sendEmptyMessage(PlayerVideo.MSG_SHOW_VIDEO_SELECT);
	}

	/**
	 * The media row is read again, because the test may have been passed since playMedia.
	 */
	private boolean hasPendingTest()
	{
		if ((this.player.playItem == null) || (!new PlayTimeSettings(this.player.getContext()).isOpenVideoTest()))
			return false;
		Resource media = new MediaDao(this.player.getContext()).findById(this.player.playItem.getMediaId());
		return (media != null) && (ToolUtils.isNotEmpty(media.getTestPath())) && (media.getTestComplete() == 0);
	}

	@Override
	public final void onInfo(int what)
	{
		switch (what)
		{
		// 开始缓冲
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			this.player.loadingView.setVisibility(View.VISIBLE);
			break;
		// 缓冲结束
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			this.player.loadingView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRelease()
	{
	}

	@Override
	public final void onDestroy()
	{
	}
}
