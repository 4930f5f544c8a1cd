package com.bribevex.app.video.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.image.ImageCallback;

final class ThumbnailCallback implements ImageCallback {

    private final ImageView imageView;
    final BookListAdapter2 adapter;

    ThumbnailCallback(BookListAdapter2 adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onImageLoaded(Bitmap bmp) {
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else
            imageView.setImageResource(R.drawable.video_default);
    }
}
