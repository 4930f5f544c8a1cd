/*
 * Holds cached row views for the chapter list adapter; child rows fill only titleText, while book
 * rows fill all four fields.
 */
package com.bribevex.app.video.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class SpeakerViewHolder {
    public TextView titleText = null;
    public TextView authorText = null;
    public TextView detailText = null;
    public ImageView stateIcon = null;
}
