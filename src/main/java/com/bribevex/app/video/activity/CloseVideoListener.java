/*
 * Tears down the floating player once the player reports ready: it detaches the player view, stops
 * the playback task and the service, then brings VideoBgActivity forward with action_close set to
 * 1.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;

import com.alrelor.android.tools.view.video.PlayerVideoEventListener;

final class CloseVideoListener implements PlayerVideoEventListener {
    final PlayerService service;

    CloseVideoListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onReady() {
        // The null check lets this run even when the service holds no window manager.
        if (this.service.windowManager != null) {
            this.service.windowManager.removeView(this.service.playerVideo);
        }
        this.service.playbackTask.stop();
        this.service.stopSelf();
        Intent intent = new Intent(this.service, VideoBgActivity.class);
        intent.putExtra("action_close", 1);
        // Intent.FLAG_ACTIVITY_NEW_TASK is required when a Service context starts an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.service.startActivity(intent);
    }
}
