/*
 * Passes player callbacks for one MediaSource on to the speaker screen. Progress, play-state
 * changes and errors go to the activity handler as message codes, while the prepare and buffering
 * callbacks set the seek bar directly. onStart records a start time that onStop turns into a
 * StudyLog row, and completion hands over to playNext.
 */
package com.bribevex.app.video.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.PlayerListener;
import com.alrelor.android.tools.util.ToolUtils;
import com.bribevex.app.video.model.StudyLog;
import com.bribevex.app.video.book2.StudyLogDao;

final class SpeakerPlayerListener implements PlayerListener {
    final SpeakerActivity activity;
    /**
     * The media whose details onStop writes to the study log.
     */
    private final MediaSource media;

    SpeakerPlayerListener(SpeakerActivity holder, MediaSource mediaSource) {
        this.activity = holder;
        this.media = mediaSource;
    }

    @Override
    public final void onStart() {
        // Wall-clock milliseconds; onStop measures the play time from this value and then resets
        // it to -1.
        activity.playStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onProgress(int position) {
        // The position is stored before the message is sent, because the handler reads playPosition
        // when code 4100 runs.
        activity.playPosition = position;
        activity.handler.sendEmptyMessage(4100);
    }

    @Override
    public final void onPrepared(int duration, int bufferState) {
        activity.progressBar.setVisibility(View.GONE);
        // The seek bar's range is the duration, so progress, seek positions and the position text
        // all use the same units.
        activity.seekBar.setMax(duration);
        // bufferState 1 fills the secondary progress up to max; any other value clears it.
        if (bufferState == 1) {
            activity.seekBar.setSecondaryProgress(activity.seekBar.getMax());
        } else {
            activity.seekBar.setSecondaryProgress(0);
        }
        activity.durationText.setText(ToolUtils.formatClock(duration));
    }

    @Override
    public final void onError(Exception e) {
        activity.showText(e.toString());
        activity.handler.sendEmptyMessage(4099);
    }

    @Override
    public final void onPlayingChanged(boolean isPlaying) {
        activity.handler.sendEmptyMessage(4097);
        // 4097 refreshes the list first so the book's state icon matches, then 4102 or 4101 swaps
        // the play button image.
        if (isPlaying) {
            activity.handler.sendEmptyMessage(4102);
        } else {
            activity.handler.sendEmptyMessage(4101);
        }
    }

    @Override
    public final boolean onTick(long ticks) {
        return true;
    }

    @Override
    public final void onStop() {
        if (activity.playStartTime > 0L) {
            long playTime = System.currentTimeMillis() - activity.playStartTime;
            // Only sessions longer than 10 seconds and shorter than 3 hours are logged. For
            // example, a stop 90,500 ms after the start stores 90 study seconds, with start and
            // end in seconds and createTime in milliseconds.
            if ((playTime > (10 * 1000)) && (playTime < (3 * 60 * 60 * 1000))) {
                StudyLog task = new StudyLog();
                task.setBookId(media.getBookId());
                task.setMediaId(media.getMediaId());
                task.setMediaNo(media.getLocalPath());
                task.setTitle(media.getTitle());
                task.setStartTime(activity.playStartTime / 1000L);
                task.setEndTime(System.currentTimeMillis() / 1000L);
                task.setStudyTimes((int) (playTime / 1000L));
                task.setCreateTime(activity.playStartTime);
                task.setCreateDate(ToolUtils.dateToInt(activity.playStartTime));
                task.setStudyType(2);
                new StudyLogDao(activity).insertRecord(task);
            }
            // Resetting to -1 means a second onStop without a new onStart logs nothing.
            activity.playStartTime = -1L;
        }
    }

    @Override
    public final void onCompletion() {
        activity.playNext();
    }

    @Override
    public final void onBuffering(int bufferState) {
        // bufferState is used as a percentage of max: with max 200000 and bufferState 25, the
        // secondary progress becomes 50000.
        activity.seekBar.setSecondaryProgress((int) (activity.seekBar.getMax() * (bufferState / 100f)));
    }

    @Override
    public final void onInfo(int code) {
        switch (code) {
            // buffering started
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            // buffering finished
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                activity.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onSeekComplete(int position) {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
    }
}
