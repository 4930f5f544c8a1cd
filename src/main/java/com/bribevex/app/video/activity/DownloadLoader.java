/*
 * Rebuilds the activity's book list from the local database and reports each stage through the
 * activity's handler. Each stored video book under the app id becomes an UnlockHelper task, and
 * each of its media sources is tagged with cacheDone. After loading, it hides the spinner,
 * refreshes the list and shows the toast layout only when no book was found.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.model.Book;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

final class DownloadLoader implements Runnable {
	
	final DownloadActivity activity;
	
	DownloadLoader(DownloadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(4098);
		// Clearing first means an empty query result leaves no stale books behind.
		if (activity.books != null) {
			activity.books.clear();
		}

		BookDao bookDao = new BookDao(activity);
		List<Book> entities = bookDao.queryVideoBooksByParent(FileUtil.getAppId(activity));

		if (entities != null && entities.size() > 0) {
			activity.books = new ArrayList<UnlockHelper>(entities.size());
			for (Book entity : entities) {
				UnlockHelper unlockHelper = entity.createTask(activity);
				List<MediaSource> mediaSources = unlockHelper.getMediaSources();
				for (int i = 0; mediaSources != null && i < mediaSources.size(); i++) {
					MediaSource mediaSource = mediaSources.get(i);
					
					boolean cacheDone = activity.isCached(mediaSource);
					// Only false is ever written to the book, so a single uncached media marks the
					// whole book as uncached.
					if (!cacheDone) {
						unlockHelper.setFlag("cacheDone", false);
					}
					
					mediaSource.setFlag("cacheDone", cacheDone);
				}
				activity.books.add(unlockHelper);
			}
		}
		activity.handler.sendEmptyMessage(4099);
		activity.handler.sendEmptyMessage(4097);

		if (activity.books != null && activity.books.size() > 0) {
			activity.handler.sendEmptyMessage(4106);
		} else {
			activity.handler.sendEmptyMessage(4105);
		}
	}
	
}
