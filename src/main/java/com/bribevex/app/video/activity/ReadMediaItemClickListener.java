/*
 * Opens the tapped file in the text screen; the clicked position indexes detailItems, the same
 * list ReadMediaAdapter draws its rows from.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bribevex.app.video.model.Resource;

final class ReadMediaItemClickListener implements AdapterView.OnItemClickListener {
    final ReadActivity activity;

    ReadMediaItemClickListener(ReadActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Resource resource = this.activity.detailItems.get(position);
		this.activity.openTextActivity(resource);
	}
}
