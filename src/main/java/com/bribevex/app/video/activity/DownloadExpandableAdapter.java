/*
 * Feeds the download screen's expandable list. Each group is a book from the activity's books
 * list, and each child is one of that book's media sources. Group rows show title, subtitle, a
 * downloading icon and a download button. Child rows show index plus media id and subscribe to
 * progress through the activity's refresher until the media is cached. The counts guard against a
 * null or short list, so the view can draw before DownloadLoader fills it.
 */
package com.bribevex.app.video.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.UnlockHelper;

final class DownloadExpandableAdapter extends BaseExpandableListAdapter {
	
	final DownloadActivity activity;
	
	DownloadExpandableAdapter(DownloadActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Group and child items are just their positions; the view methods read activity.books
	 * directly.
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
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows use no holder, so their views are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_download_media_file, null);
		}
		
		TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
		TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
		
		// Assumes the group's media list is not null, which getChildrenCount already requires
		// before any child can exist.
		MediaSource mediaSource = ((UnlockHelper) activity.books.get(groupPosition)).getMediaSources().get(childPosition);
		// Index and media id are joined as text, so index 3 and id 42 show as "342".
		textView1.setText(String.valueOf(mediaSource.getIndex()) + mediaSource.getMediaId());
		// The progress text is cleared first so a recycled row does not keep the previous media's
		// progress.
		textView2.setText("");
		// The tag lets ChildTextCallback ignore results meant for a media this row no longer
		// shows.
		textView2.setTag(Long.valueOf(mediaSource.getMediaId()));
		
		// DownloadLoader sets cacheDone on each media; cached media need no progress subscription.
		if (mediaSource.getFlag("cacheDone")) {
			textView2.setText("");
		} else {
			activity.refresher.subscribeProgress(mediaSource.getMediaId(), new ChildTextCallback(this, textView2));
		}
		
		return convertView;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BookGroupHolder holder = null;
		// A recycled row without a holder tag is inflated again rather than reused.
		if (convertView != null  && convertView.getTag() != null) {
			holder = (BookGroupHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_download_book, null);
			holder = new BookGroupHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.textView2);
			holder.downloadingIcon = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.actionButton = (Button) convertView.findViewById(R.id.button1);
			convertView.setTag(holder);
		}

		UnlockHelper entity = (UnlockHelper) activity.books.get(groupPosition);
		holder.titleView.setText(entity.getTitle());
		holder.subtitleView.setText(entity.getSubtitle());
		
		// A book with no downing flag is treated as not downloading, so the icon is hidden.
		if (entity.getFlag("downing", false)) {
			holder.downloadingIcon.setVisibility(View.VISIBLE);
		} else {
			holder.downloadingIcon.setVisibility(View.GONE);
		}
		// The flag defaults to true, and DownloadLoader only ever writes false, so the button
		// shows only for books with at least one uncached media.
		if (entity.getFlag("cacheDone", true)) {
			holder.actionButton.setVisibility(View.GONE);
			// The listener is cleared so a recycled row cannot start a download for a fully cached
			// book.
			holder.actionButton.setOnClickListener(null);
		} else {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setOnClickListener(new BookDownloadClickListener(this, entity));
		}
		
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Each link is checked, so a null list, an out-of-range group, a null book or a null media
		// list all give zero children.
		return activity.books != null && groupPosition < activity.books.size() && activity.books.get(groupPosition) != null && ((UnlockHelper) activity.books.get(groupPosition)).getMediaSources() != null ? ((UnlockHelper) activity.books.get(groupPosition)).getMediaSources().size() : 0;
	}

	@Override
	public final int getGroupCount() {
		return activity.books != null ? activity.books.size() : 0;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are positions, which shift when books is reloaded, so they are reported as not
		// stable.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition,
			int childPosition) {
		return true;
	}

}
