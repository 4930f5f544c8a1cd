/*
 * Supplies the help screen's page indicator with one item per entry in PAGE_IMAGES. Each item is
 * an ImageView that uses the pressed thumb drawable for the activity's currentPage and the normal
 * drawable for the rest.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bribevex.video.peppa.R;

public final class HelpIndicatorAdapter extends BaseAdapter {
    final HelpActivity activity;
    public HelpIndicatorAdapter(HelpActivity helpactivity) {
    	activity = helpactivity;
    }

    public final int getCount() {
        return activity.PAGE_IMAGES.length;
    }

    public final Object getItem(int i) {
        return i;
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        // A new view is created on every call and the recycled view is ignored, so each refresh
        // redraws every dot from currentPage.
        ImageView imageview = new ImageView(activity);
        if (i == activity.currentPage) {
            imageview.setImageResource(R.drawable.play_progress_thumb_pressed);
        } else {
            imageview.setImageResource(R.drawable.play_progress_thumb_normal);
        }
        return imageview;
    }
}
