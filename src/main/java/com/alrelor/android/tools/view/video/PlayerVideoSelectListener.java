/*
 * Selection screen callback: play an item by id and source, or report it locked.
 */
package com.alrelor.android.tools.view.video;

public abstract interface PlayerVideoSelectListener
{
	public abstract void onLocked();

	public abstract void onPlayItem(long videoId, String videoSource);
}
