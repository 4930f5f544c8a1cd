/*
 * Applies speaker-screen UI updates for the message codes sent by the load task and the player
 * listener. It covers the play and pause icons, the list refresh, the empty-list toast layout, the
 * sleep countdown and its end, the seek bar with its position text, and the loading spinner.
 * Messages carry no data, so senders set shared fields such as playPosition before sending.
 * Unknown codes are ignored.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.util.ToolUtils;

final class SpeakerHandler extends Handler {
    final SpeakerActivity activity;

    SpeakerHandler(SpeakerActivity holder) {
        super();
        this.activity = holder;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4102:
                // 当前在播放
                activity.playButton.setImageResource(R.drawable.selector_player_btn_pause);
                break;

            case 4101:
                // 当前在暂停
                activity.playButton.setImageResource(R.drawable.selector_player_btn_play);
                break;

            case 4097:
                // A null adapter skips the refresh instead of failing.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;

            case 4106:
                // 4106 hides toastLayout and 4105 shows it; the load task picks one by whether
                // books has entries.
                activity.toastLayout.setVisibility(View.GONE);
                break;

            case 4105:
                activity.toastLayout.setVisibility(View.VISIBLE);
                break;

            // sleepRemainingSeconds is in seconds while formatClock takes milliseconds, hence the
            // multiplication by 1000.
            case 4103:
                activity.sleepCountdownText.setText(ToolUtils.formatClock(activity.sleepRemainingSeconds * 1000L));
                break;

            case 4104:
                // Ending the sleep timer is left to the activity's onSleepFinished.
                activity.onSleepFinished();
                break;

            // 更新播放进度和时间条
            case 4100:
                // playPosition holds the last position from onProgress, in the same units as the seek
                // bar max.
                activity.seekBar.setProgress(activity.playPosition);
                activity.positionText.setText(ToolUtils.formatClock(activity.playPosition));
                break;

            // 显示有播放组件在加载的进度条
            case 4098:
                activity.progressBar.setVisibility(View.VISIBLE);
                break;

            // 结束有播放组件在加载的进度条
            case 4099:
                activity.progressBar.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
