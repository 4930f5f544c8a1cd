/*
 * Keeps at most one book group open in the download list. When a group expands, every other group
 * is collapsed and its media progress subscriptions are cancelled through the activity's
 * refresher, so only rows that can be seen get progress updates.
 */
package com.bribevex.app.video.activity;

import android.widget.ExpandableListView;

import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.UnlockHelper;

import java.util.List;

final class BookGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	
	final DownloadActivity activity;
	
	BookGroupExpandListener(DownloadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		for (int i = 0; i < activity.books.size(); i++) {
			if (groupPosition != i) {
				activity.listView.collapseGroup(i);
				List<MediaSource> mediaSources = ((UnlockHelper) activity.books.get(i)).getMediaSources();
				// A book whose media list is null is skipped by the check in the loop condition.
				for (int j = 0; mediaSources != null && j < mediaSources.size(); j++) {
					activity.refresher.cancel(mediaSources.get(j).getMediaId());
				}
			}
		}
	}
	
}
