/*
 * Caches a list row's three child views so QuestionAdapter can reuse rows.
 */
package com.alrelor.android.tools.view.test;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView titleView;
	TextView statusView;
	ImageView imageView;
	ViewHolder(){}
}
