package com.bribevex.app.video.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Both read adapters share this holder. The book adapter sets cover, title and subtitle, the media
 * adapter only the title.
 */
final class ViewHolder2 {
    public ImageView coverView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView extraView;

    private ViewHolder2() {
        this.titleView = null;
        this.subtitleView = null;
        this.extraView = null;
        this.coverView = null;
    }

    /**
     * The byte parameter is ignored and only reaches the private constructor.
     */
    ViewHolder2(byte b) {
        this();
    }
}
