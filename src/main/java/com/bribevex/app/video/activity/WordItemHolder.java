/*
 * Holds one word row's views so WordsAdapter can reuse a recycled row through its tag.
 */
package com.bribevex.app.video.activity;

import android.widget.ImageButton;
import android.widget.TextView;

final class WordItemHolder {
	
	public TextView titleView;
	public TextView subtitleView;
	public ImageButton deleteButton;
	
	WordItemHolder()
	{
		titleView = null;
		subtitleView = null;
		deleteButton = null;
	}
	
}
