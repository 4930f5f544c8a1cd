/*
 * Plays the media a user taps in the chapter list, taking the book from the group position and the
 * media id from the child position.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class SpeakerChapterClickListener implements ExpandableListView.OnChildClickListener {
    final SpeakerActivity activity;

    SpeakerChapterClickListener(SpeakerActivity holder) {
        this.activity = holder;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                      int childPosition, long id) {
        // 播放所选书籍的所选媒体文件
        activity.playBook(activity.books.get(groupPosition), activity.books.get(groupPosition).getMediaList().get(childPosition).getMediaId(), false);
        // Returning false reports the click as not handled here.
        return false;
    }
}
