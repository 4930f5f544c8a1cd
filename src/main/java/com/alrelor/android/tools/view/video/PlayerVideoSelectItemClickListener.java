/*
 * Plays the tapped episode through the selection view's callback. When needsPassword is set, only
 * items whose media effectiveTime is above 0 play, and the rest report onLocked. Without a
 * callback, a tap does nothing.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

import com.bribevex.app.video.book.BookResourceLoader;
import com.alrelor.android.tools.player.MediaSource;

final class PlayerVideoSelectItemClickListener implements OnClickListener
{
	final PlayerVideoSelectItemController controller;
	private final MediaSource item;

	PlayerVideoSelectItemClickListener(PlayerVideoSelectItemController controller, MediaSource item)
	{
		this.controller = controller;
		this.item = item;
	}

	@Override
	public final void onClick(View view)
	{
		if (this.controller.adapter.selectView.callback != null)
			if (this.controller.adapter.selectView.needsPassword)
			{
				if (((BookResourceLoader) this.item).getMedia().getEffectiveTime() > 0L)
				{
					// The getBookId result is discarded; playback is requested by item id and url.
					this.item.getBookId();
					this.controller.adapter.selectView.callback.onPlayItem(this.item.getId(), this.item.getUrl());
					return;
				}
					this.controller.adapter.selectView.callback.onLocked();
				return;
			} else {
				this.item.getBookId();
				this.controller.adapter.selectView.callback.onPlayItem(this.item.getId(), this.item.getUrl());
			}
	}
}
