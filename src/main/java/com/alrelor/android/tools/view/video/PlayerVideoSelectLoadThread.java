/*
 * Loads, on a background thread, the books that share a parent id with the current item's book
 * into pages. It fills itemsByPageId from each book's UnlockHelper, then posts messages so the UI
 * thread binds the pager.
 */
package com.alrelor.android.tools.view.video;

import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.model.Book;
import com.alrelor.android.tools.player.UnlockHelper;

final class PlayerVideoSelectLoadThread extends Thread
{
	final PlayerVideoSelectView selectView;

	PlayerVideoSelectLoadThread(PlayerVideoSelectView selectView)
	{
		this.selectView = selectView;
	}

	@Override
	public final void run()
	{
		// MSG_SHOW_PROGRESS shows the progress bar; MSG_BIND_PAGES and MSG_HIDE_PROGRESS follow in
		// order, so pages are bound before it hides.
		this.selectView.uiHandler.sendEmptyMessage(PlayerVideoSelectView.MSG_SHOW_PROGRESS);
		// With no currentItem, nothing is loaded and existing pages stay as they are, yet the
		// pager is still bound.
		if (this.selectView.currentItem != null)
		{
			if (this.selectView.pages != null)
				this.selectView.pages.clear();
			this.selectView.itemsByPageId.clear();
			BookDao bookDao = new BookDao(this.selectView.getContext());
			this.selectView.pages = bookDao.queryVideoBooksByParent(bookDao.queryBookById(this.selectView.currentItem.getBookId()).getParentId());
			for (int i = 0; (this.selectView.pages != null) && (i < this.selectView.pages.size()); i++)
			{
				UnlockHelper uh = ((Book) this.selectView.pages.get(i)).createTask(this.selectView.getContext());
				// Books whose createTask returns null get no entry in itemsByPageId.
				if (uh != null)
					this.selectView.itemsByPageId.put(uh.getKey(), uh.getValue());
			}
		}
		this.selectView.uiHandler.sendEmptyMessage(PlayerVideoSelectView.MSG_BIND_PAGES);
		this.selectView.uiHandler.sendEmptyMessage(PlayerVideoSelectView.MSG_HIDE_PROGRESS);
	}
}
