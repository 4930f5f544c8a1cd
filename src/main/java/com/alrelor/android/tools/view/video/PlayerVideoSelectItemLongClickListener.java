/*
 * Long clicks on a selection cell are not handled; returning false tells Android the long click
 * was not consumed.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnLongClickListener;

final class PlayerVideoSelectItemLongClickListener implements OnLongClickListener
{
	final PlayerVideoSelectItemController controller;

	PlayerVideoSelectItemLongClickListener(PlayerVideoSelectItemController controller)
	{
		this.controller = controller;
	}

	@Override
	public final boolean onLongClick(View view)
	{
		return false;
	}
}
