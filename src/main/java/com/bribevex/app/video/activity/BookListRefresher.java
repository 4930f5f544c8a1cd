/*
 * Runnable that reloads the latest media resource for the main screen while the progress bar is
 * shown.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Resource;

final class BookListRefresher implements Runnable {
    final MainActivity activity;

    private BookListRefresher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(4099);

        final MediaDao dao = new MediaDao(activity);
        Resource addedResource = dao.findLatestTest();
        if(addedResource != null) {
            // A new loader is built only when none exists or the latest resource id differs, so an
            // unchanged resource keeps its loader.
            if(activity.currentVideo == null || addedResource.getResourceId() != activity.currentVideo.getMediaId()) {
                activity.currentVideo = new BookResourceLoader(activity, addedResource, false);
            }
        }
        // 4097 makes the handler update the video layout, and 4100 then hides the progress bar.
        activity.handler.sendEmptyMessage(4097);
        activity.handler.sendEmptyMessage(4100);
    }
}
