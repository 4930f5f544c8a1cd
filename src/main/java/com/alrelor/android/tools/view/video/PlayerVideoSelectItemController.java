/*
 * Supplies TouchFeedbackListener with one grid cell's thumbnail view and its listener factories.
 * The click listener plays the item or reports it as locked; the long-click listener does nothing.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.view.touch.TouchFeedbackListener;

final class PlayerVideoSelectItemController extends TouchFeedbackListener
{
	final PlayerVideoSelectAdapter adapter;
	private final MediaSource item;

	PlayerVideoSelectItemController(PlayerVideoSelectAdapter adapter, MediaSource item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final ImageView findImageView(View view)
	{
		return (ImageView) view.findViewById(R.id.imageView1);
	}

	@Override
	public final OnClickListener createClickListener()
	{
		return new PlayerVideoSelectItemClickListener(this, this.item);
	}

	@Override
	public final OnLongClickListener createLongClickListener()
	{
		return new PlayerVideoSelectItemLongClickListener(this);
	}
}
