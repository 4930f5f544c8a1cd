/*
 * Caches the views of one book row so getGroupView can reuse an inflated row through its tag
 * instead of looking the views up again.
 */
package com.bribevex.app.video.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class BookGroupHolder {
	
	public TextView titleView;
	public TextView subtitleView;
	public TextView extraView;
	public ImageView downloadingIcon;
	public Button actionButton;
	
	BookGroupHolder()
	{
		titleView = null;
		subtitleView = null;
		extraView = null;
		downloadingIcon = null;
		actionButton = null;
	}

}
