/*
 * Feeds the speaker screen's expandable list from activity.books: each book is a group and each of
 * its media entries is a child. Rows reuse views through a SpeakerViewHolder kept as the view tag.
 * The current book and media are marked by comparing their ids with activity.currentBookId and
 * currentMediaId. The count methods tolerate a null or short book list, while the view methods
 * read the lists directly by position.
 */
package com.bribevex.app.video.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.UnlockHelper;

final class SpeakerChapterListAdapter extends BaseExpandableListAdapter {
    final SpeakerActivity activity;

    SpeakerChapterListAdapter(SpeakerActivity holder) {
        super();
        this.activity = holder;
    }

    /**
     * Returns the position itself rather than a data object; the views read activity.books
     * themselves.
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {

        SpeakerViewHolder viewHolder = null;
        // A recycled view is reused only when it carries a holder tag; otherwise the child layout
        // is inflated and only titleText is looked up.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (SpeakerViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_speaker_media_file, null);
            viewHolder = new SpeakerViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(viewHolder);
        }
        MediaSource curMediaInfo = activity.books.get(groupPosition).getMediaList().get(childPosition);
        viewHolder.titleText.setText(curMediaInfo.getTitle());
        // Ids are compared with ==, so the current media row gets the first text color and every
        // other row the second.
        if (curMediaInfo.getMediaId() == activity.currentMediaId) {
            viewHolder.titleText.setTextColor(0xffa6e029);
        } else {
            viewHolder.titleText.setTextColor(0xee333333);
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Returns 0 for a null list, an out-of-range group, a null book or a null media list, so a
        // half-filled list shows an empty group instead of failing.
        if (activity.books == null || groupPosition >= activity.books.size() ||
                activity.books.get(groupPosition) == null ||
                activity.books.get(groupPosition).getMediaList() == null) {
            return 0;
        } else {
            return activity.books.get(groupPosition).getMediaList().size();
        }
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final int getGroupCount() {
        // A null book list counts as no groups.
        return activity.books != null ? activity.books.size() : 0;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                   ViewGroup parent) {

        SpeakerViewHolder viewHolder = null;
        // Group rows look up all four holder views, unlike child rows which only need the title.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (SpeakerViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_speaker_book, null);
            viewHolder = new SpeakerViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.textView1);
            viewHolder.authorText = (TextView) convertView.findViewById(R.id.textView2);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.textView3);
            viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(viewHolder);
        }
        UnlockHelper curBook = activity.books.get(groupPosition);
        // Groups are numbered from 1, so position 0 shows "1".
        viewHolder.titleText.setText(Integer.toString(groupPosition + 1));
        viewHolder.authorText.setText(curBook.getTitle());
        viewHolder.detailText.setText(curBook.getSubtitle());
        // Only the current book shows the state icon, using the play or pause image depending on
        // whether mediaPlayer is playing right now; every other book hides the icon with GONE.
        if (curBook.getBookId() == activity.currentBookId) {
            if (activity.mediaPlayer.isPlaying()) {
                viewHolder.stateIcon.setImageResource(R.drawable.list_play_state);
            } else {
                viewHolder.stateIcon.setImageResource(R.drawable.list_pause_state);
            }
            viewHolder.stateIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stateIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        // false tells the list that these position-based ids can change whenever books is
        // reloaded.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
