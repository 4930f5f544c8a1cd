/*
 * Groups the views of one list row; every field starts null and is set by the code that builds the
 * row.
 */
package com.bribevex.app.video.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrelor.android.tools.view.MyProgress;

final class ViewHolder {
    public TextView titleView = null;
    public TextView subtitleView = null;
    public Button downloadButton = null;
    public Button deleteButton = null;
    public TextView messageView = null;
    public ImageView imageView = null;
    public MyProgress progress = null;

}
