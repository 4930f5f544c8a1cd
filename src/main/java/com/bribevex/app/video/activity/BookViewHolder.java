/*
 * Caches the six row views that are looked up once per inflated row, so BookListAdapter can rebind
 * them without repeated lookups.
 */
package com.bribevex.app.video.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class BookViewHolder {
	ImageView coverView;
	ImageView statusView;
	TextView titleView;
	TextView subtitleView;
	TextView priceView;
	ImageView newBadge;

	BookViewHolder() {
	}
}
