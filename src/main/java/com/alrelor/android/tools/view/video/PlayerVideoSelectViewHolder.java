/*
 * Caches a grid cell's five child views; it is stored as the cell's tag at inflate.
 */
package com.alrelor.android.tools.view.video;

import android.widget.ImageView;
import android.widget.TextView;

//视频列表项的控件缓存
final class PlayerVideoSelectViewHolder
{
	ImageView thumbnail = null;
	TextView title = null;
	ImageView newIcon = null;
	ImageView lockIcon = null;
	ImageView tagIcon = null;

	PlayerVideoSelectViewHolder()
	{
	}
}
