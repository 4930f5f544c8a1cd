/*
 * Caches the views of one list row, so ReadBookAdapter and ReadMediaAdapter look them up once per
 * inflated layout instead of on every bind.
 */
package com.bribevex.app.video.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ReadItemHolder {
    public ImageView coverView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView extraView;

    private ReadItemHolder() {
        this.titleView = null;
        this.subtitleView = null;
        this.extraView = null;
        this.coverView = null;
    }

    ReadItemHolder(byte b) {
        this();
    }
}
