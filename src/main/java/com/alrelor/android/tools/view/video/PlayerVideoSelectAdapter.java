/*
 * Grid adapter for one page of the episode selection screen. Each position's cell is built once
 * and cached, so later getView calls return that same view whatever convertView is. A new cell
 * gets the title, a loading placeholder that the async thumbnail load replaces, and new, lock or
 * test-tag icons. Those icons come from the resource and the selection view's needsPassword and
 * testEnabled flags. Touches on a cell go to a PlayerVideoSelectItemController bound to that item.
 */
package com.alrelor.android.tools.view.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.video.peppa.R;
import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.image.ImageLoader;
import com.alrelor.android.tools.image.ImageRequest;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.util.ToolUtils;

import java.util.HashMap;
import java.util.List;

final class PlayerVideoSelectAdapter extends BaseAdapter
{
	final PlayerVideoSelectView selectView;
	/**
	 * Elements are cast to MediaSource and BookResourceLoader in getView; null counts as an empty
	 * list.
	 */
	private List items = null;
	/**
	 * Maps each position (autoboxed Integer) to the cell built for it; no shown code removes
	 * entries.
	 */
	private HashMap views = new HashMap();

	public PlayerVideoSelectAdapter(PlayerVideoSelectView selectView, List items)
	{
		this.views.clear();
		this.selectView = selectView;
		this.items = items;
	}

	@Override
	public final int getCount()
	{
		if (this.items != null)
			return this.items.size();
		return 0;
	}

	@Override
	public final Object getItem(int position)
	{
		// getItem returns the position itself, not the MediaSource.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		// A cached cell is returned as is, so its content and touch listener are not rebuilt on
		// later calls.
		if (this.views.get(position) != null) {
			view = (View) this.views.get(position);
			return view;
		}
		PlayerVideoSelectViewHolder holder = null;
		// A view without a holder tag, or one cached for another position (the grid hands back
		// cells it scrolled away), is replaced by a fresh inflate.
		if ((convertView == null) || (convertView.getTag() == null) || this.views.containsValue(convertView)) {
			convertView = LayoutInflater.from(this.selectView.getContext()).inflate(R.layout.item_grid_cartoon_video, null);
			holder = new PlayerVideoSelectViewHolder();
			holder.thumbnail = ((ImageView) convertView.findViewById(R.id.imageView1));
			holder.title = ((TextView) convertView.findViewById(R.id.textView1));
			holder.newIcon = ((ImageView) convertView.findViewById(R.id.imageView2));
			holder.lockIcon = ((ImageView) convertView.findViewById(R.id.imageView3));
			holder.tagIcon = ((ImageView) convertView.findViewById(R.id.imageView4));
			convertView.setTag(holder);
		} else {
			holder = (PlayerVideoSelectViewHolder) convertView.getTag();
		}
		MediaSource mediaSource = (MediaSource) this.items.get(position);
		if (mediaSource != null)
		{
			Resource resource = ((BookResourceLoader) mediaSource).getMedia();
			holder.title.setText(mediaSource.getTitle());
			ImageView thumbnail = holder.thumbnail;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
			// Every thumbnail is sized to the selection view's cellWidth by cellHeight, and the
			// placeholder shows until the callback sets the bitmap or the default image.
			layoutParams.width = this.selectView.cellWidth;
			layoutParams.height = this.selectView.cellHeight;
			thumbnail.setImageResource(R.drawable.video_loading);
			// The image is requested as the media number plus .jpg under the resource path, with
			// the resource password passed along.
			ImageLoader.getInstance().load(this.selectView.getContext(), 
									new ImageRequest(resource.getPath(), resource.getPassword(), resource.getMediaNo() + ".jpg", new PlayerVideoSelectImageCallback(this, thumbnail)));
			// newIcon shows only while lastOpenTime is 0 or less.
			if (resource.getLastOpenTime() > 0L)
				holder.newIcon.setVisibility(View.GONE);
			else
				holder.newIcon.setVisibility(View.VISIBLE);
			// lockIcon marks items that need a password and have an effectiveTime of 0; tagIcon
			// then stays hidden.
			if ((this.selectView.needsPassword) && (resource.getEffectiveTime() == 0L))
			{
				holder.lockIcon.setVisibility(View.VISIBLE);
				holder.tagIcon.setVisibility(View.GONE);
			} else {
				holder.lockIcon.setVisibility(View.GONE);
				// tagIcon needs testEnabled, testComplete 0 and a non-empty testPath.
				if ((this.selectView.testEnabled) && (resource.getTestComplete() == 0) && (ToolUtils.isNotEmpty(resource.getTestPath())))
					holder.tagIcon.setVisibility(View.VISIBLE);
				else
					holder.tagIcon.setVisibility(View.GONE);
			}
		}
		convertView.setOnTouchListener(new PlayerVideoSelectItemController(this, mediaSource));
		// Because cells are cached by position, the first view built for a position is the one
		// reused afterwards.
		this.views.put(position, convertView);
		return convertView;
	}
}
