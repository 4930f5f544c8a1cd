/*
 * Feeds ReadActivity's loadedItems to the book list, one row per Book with its cover, title and
 * author. Rows reuse an inflated view through its ReadItemHolder tag. Each cover is fetched by
 * ImageLoader, and BookCoverCallback fills the row's ImageView when the load finishes.
 */
package com.bribevex.app.video.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.app.video.model.Book;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.image.ImageLoader;
import com.alrelor.android.tools.image.ImageRequest;

final class ReadBookAdapter extends BaseAdapter {
    final ReadActivity activity;

    ReadBookAdapter(ReadActivity activity, byte b) {
        this(activity);
    }

    ReadBookAdapter(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows instead of failing.
        return this.activity.loadedItems != null ? this.activity.loadedItems.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the Book; callers read loadedItems directly.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ReadItemHolder holder;
        // A recycled view without a tag is inflated again, since its holder cannot be recovered.
        if (convertView == null || convertView.getTag() == null) {
            itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_list_read_book, null);
            holder = new ReadItemHolder((byte) 0);
            holder.titleView = (TextView) itemView.findViewById(R.id.textView1);
            holder.subtitleView = (TextView) itemView.findViewById(R.id.textView2);
            holder.coverView = (ImageView) itemView.findViewById(R.id.imageView1);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ReadItemHolder) convertView.getTag();
        }
        ImageView coverView = holder.coverView;
        // The placeholder is set before the asynchronous load, so a reused row does not keep the
        // previous book's cover while the new one loads.
        coverView.setImageResource(R.drawable.video_loading);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        // The cover's layout params are sized to the full screen width and height.
        params.width = this.activity.androidUtil.getScreenWidth();
        params.height = this.activity.androidUtil.getScreenHeight();
        Book item = this.activity.loadedItems.get(position);
        coverView.setImageResource(R.drawable.video_loading);
        ImageLoader.getInstance().load(this.activity, new ImageRequest(item.getIcon(), new BookCoverCallback(this, coverView)));
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getAuthor());
        return itemView;
    }
}
