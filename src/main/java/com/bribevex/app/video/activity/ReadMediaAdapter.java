/*
 * Feeds ReadActivity's detailItems to the detail list, showing only each Resource's title in a row
 * that reuses its ReadItemHolder tag.
 */
package com.bribevex.app.video.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;

final class ReadMediaAdapter extends BaseAdapter {
    final ReadActivity activity;

    ReadMediaAdapter(ReadActivity activity, byte b) {
        this(activity);
    }

    ReadMediaAdapter(ReadActivity activity) {
        this.activity = activity;
    }

	@Override
	public final int getCount() {
		// A null detailItems gives zero rows, so the list can be bound before any detail is
		// loaded.
		return this.activity.detailItems != null ? activity.detailItems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position, not the Resource; ReadMediaItemClickListener reads detailItems
		// itself.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		ReadItemHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_list_read_media_file, null);
			// Only titleView is filled; the holder's other views stay null for these rows.
			holder = new ReadItemHolder((byte) 0);
			holder.titleView = (TextView) itemView.findViewById(R.id.textView1);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (ReadItemHolder) convertView.getTag();
		}
		Resource item = this.activity.detailItems.get(position);
		holder.titleView.setText(item.getTitle());
		return itemView;
	}
}
