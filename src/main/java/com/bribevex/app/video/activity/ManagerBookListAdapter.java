/*
 * Feeds the manager screen's book list from activity.downloadItems, one UnlockHelper per row. Each
 * row gets a thumbnail loaded asynchronously, a title and a subtitle. activity.selectedIndex then
 * picks the controls: 1 shows a delete button. Any other value shows a finished label, or wires a
 * hidden download button and subscribes the row to progress through activity.downloadController.
 * Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.bribevex.app.video.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.image.ImageLoader;
import com.alrelor.android.tools.image.ImageRequest;
import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.view.MyProgress;

final class ManagerBookListAdapter extends BaseAdapter {
    final ManagerActivity activity;

    ManagerBookListAdapter(ManagerActivity paramManagerActivity) {
        this.activity = paramManagerActivity;
    }


    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows are shown before downloadItems is set.
        if (this.activity.downloadItems != null)
            return this.activity.downloadItems.size();
        else
            return 0;
    }


    @Override
    public final Object getItem(int position) {
        // Returns the position boxed as an Integer, not the UnlockHelper. getView reads
        // downloadItems itself.
        return position;
    }


    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder localViewHolder;
        // A reused view without a tag is treated like a missing one and inflated fresh, so only
        // views built here reach the ViewHolder cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_list_manager_book, null);
            localViewHolder = new ViewHolder();
            localViewHolder.titleView = (TextView) convertView.findViewById(R.id.textView1);
            localViewHolder.subtitleView = (TextView) convertView.findViewById(R.id.textView2);
            localViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            localViewHolder.downloadButton = (Button) convertView.findViewById(R.id.buttonDown);
            localViewHolder.deleteButton = (Button) convertView.findViewById(R.id.buttonDelete);
            localViewHolder.messageView = (TextView) convertView.findViewById(R.id.textViewMessage);
            localViewHolder.progress = (MyProgress) convertView.findViewById(R.id.myProgress1);
            convertView.setTag(localViewHolder);
        } else
            localViewHolder = (ViewHolder) convertView.getTag();

        // getCount reported the list's size, so while the list is unchanged, downloadItems is
        // non-null and position is in range here.
        UnlockHelper localUnlockHelper = (UnlockHelper) this.activity.downloadItems.get(position);
        ImageView imageView = localViewHolder.imageView;
        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).width = this.activity.resourceHelper.getTileWidth();
        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).height = this.activity.resourceHelper.getTileHeight();
        // The placeholder is set before the asynchronous load, so a reused row does not keep
        // showing the previous book's thumbnail while the new one loads.
        imageView.setImageResource(R.drawable.video_loading);
        ImageLoader.getInstance().load(this.activity, new ImageRequest(localUnlockHelper.getImageUrl(), new ThumbnailCallback(this, imageView)));
        localViewHolder.titleView.setText(localUnlockHelper.getTitle());
        localViewHolder.subtitleView.setText(localUnlockHelper.getSubtitle());

        // selectedIndex 1 is delete mode: only the delete button shows, and the download button,
        // progress bar and status text are hidden.
        if (this.activity.selectedIndex == 1) {
            localViewHolder.deleteButton.setVisibility(View.VISIBLE);
            localViewHolder.downloadButton.setVisibility(View.GONE);
            localViewHolder.progress.setVisibility(View.GONE);
            localViewHolder.messageView.setVisibility(View.GONE);
            final Button button = localViewHolder.deleteButton;
            final MyProgress finalProgress = localViewHolder.progress;
            // Both views carry the row's book id as a Long tag, so the book a reused view
            // currently shows can be read back from it.
            button.setTag(Long.valueOf(localUnlockHelper.getBookId()));
            finalProgress.setTag(Long.valueOf(localUnlockHelper.getBookId()));
            button.setOnClickListener(new DeleteClickListener(this, button, finalProgress, localUnlockHelper));

        } else {
            localViewHolder.deleteButton.setVisibility(View.GONE);
            localViewHolder.messageView.setVisibility(View.GONE);
            final Button button = localViewHolder.downloadButton;
            final MyProgress finalProgress = localViewHolder.progress;
            button.setTag(Long.valueOf(localUnlockHelper.getBookId()));
            finalProgress.setTag(Long.valueOf(localUnlockHelper.getBookId()));

            // When getFlag("cacheDone", true) holds, the row shows only the 完成 text, with no
            // button or progress bar.
            if (localUnlockHelper.getFlag("cacheDone", true)) {
                localViewHolder.downloadButton.setVisibility(View.GONE);
                localViewHolder.progress.setVisibility(View.GONE);
                localViewHolder.messageView.setVisibility(View.VISIBLE);
                localViewHolder.messageView.setText("完成");
                // The hidden delete button's listener is cleared, dropping any DeleteClickListener
                // left from an earlier bind of this reused view in delete mode.
                localViewHolder.deleteButton.setOnClickListener(null);
            } else {
                // The download button starts hidden. Its listener is attached now, and
                // CacheStatusListener receives the same button and progress views.
                button.setVisibility(View.GONE);
                button.setOnClickListener(new DownloadClickListener(this, localUnlockHelper, button, finalProgress));
                // This subscription is made again each time an unfinished row is bound, always for
                // this row's book id.
                this.activity.downloadController.subscribeProgress(localUnlockHelper.getBookId(), new CacheStatusListener(this, button, localUnlockHelper, finalProgress));
            }
        }

        return convertView;
    }


}
