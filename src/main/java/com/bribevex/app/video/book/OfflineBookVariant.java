/*
 * Presents a stored Book and its type-2 resources through UnlockHelper, following OfflineBook
 * member for member. Items are loaded once in the constructor and wrapped as BookResourceLoader
 * objects. Status is derived from how many of them carry a media path. Its constructor is private,
 * so only code inside this class can create an instance.
 */
package com.bribevex.app.video.book;

import android.content.Context;

import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Book;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.UnlockHelper;

import java.util.ArrayList;
import java.util.List;

public final class OfflineBookVariant extends UnlockHelper{
	
	private Book book = null;
	private Context context = null;
	/**
	 * Null unless the book exists and MediaDao returns at least one type-2 resource.
	 */
	private List items = null;
	/**
	 * 0 also stands for "nothing loaded", since no resources leaves it unchanged.
	 */
	private int status = 0;
	
	private OfflineBookVariant(Context context, Book book){
		this.book = book;
		this.context = context;
		if(this.book != null){
			// Each query builds its own MediaDao and asks only for Resource.TYPE_2 rows.
			List ress = new MediaDao(this.context).listByBookAndType(this.book.getBookId(), Resource.TYPE_2);
			if(ress != null && ress.size() > 0){
				this.items = new ArrayList(ress.size());
				int fileNum = 0, noFileNum = 0;
				for(int i=0;i<ress.size();i++){
					Resource res = (Resource) ress.get(i);
					// An empty media path counts the same as no media file.
					if(res.getMediaPath() != null && res.getMediaPath().length() > 0){
						fileNum++;
					}else{
						noFileNum++;
					}
					this.items.add(new BookResourceLoader(this.context, res, false));
				}
				// Status 2 means some resources have media files and some do not. For example, 2
				// with and 2 without gives 2, and 0 with and 4 without gives 1.
				if(noFileNum > 0 && fileNum > 0){
					this.status = 2;
				}else if(noFileNum > 0){
					this.status = 1;
				}else{
					this.status = 0;
				}
			}
		}
	}
	
	private void reloadItems(){
		// Rebuilds items and status the same way the constructor does; an empty or null result
		// leaves both as they were.
		if(this.book != null){
			List ress = new MediaDao(this.context).listByBookAndType(this.book.getBookId(), Resource.TYPE_2);
			if(ress != null && ress.size() > 0){
				this.items = new ArrayList(ress.size());
				int fileNum = 0, noFileNum = 0;
				for(int i=0;i<ress.size();i++){
					Resource res = (Resource) ress.get(i);
					if(res.getMediaPath() != null && res.getMediaPath().length() > 0){
						fileNum++;
					}else{
						noFileNum++;
					}
					this.items.add(new BookResourceLoader(this.context, res, false));
				}
				if(noFileNum > 0 && fileNum > 0){
					this.status = 2;
				}else if(noFileNum > 0){
					this.status = 1;
				}else{
					this.status = 0;
				}
			}
		}
	}
	
	@Override
	public final String getTitle(){
		return this.book != null ? this.book.getTitle() : "匿名书籍";
	}
	
	@Override
	public final String getSubtitle(){
		return this.book != null ? this.book.getAuthor() : "匿名书籍";
	}
	
	@Override
	public final String getCoverPath(){
		return this.book != null ? this.book.getIcon() : null;
	}
	
	@Override
	public final List getItems(){
		return this.items;
	}
	
	@Override
	public final MediaSource getLatestItem(){
		if(this.book != null){
			// Reads the latest resource straight from the database each time, independent of the
			// cached items list.
			Resource res = new MediaDao(this.context).findLatestTestByBook(this.book.getBookId());
			if(res != null){
				return new BookResourceLoader(this.context, res, false);
			}
		}
		return null;
	}
	
	@Override
	public final long getId(){
		// Returns 0 when constructed with a null book.
		return this.book != null ? this.book.getBookId() : 0L;
	}
	
	@Override
	public final int getType(){
		return 40962;
	}
	
	@Override
	public final int getStatus(){
		return this.status;
	}
	
	@Override
	public final void remove(UnlockHelper resRemover){
		// Superclass removal comes first and always runs; book and media rows are deleted and
		// status becomes -1 only when a book is present.
		super.remove(resRemover);
		if(this.book != null){
			new BookDao(this.context).deleteBook(this.book.getBookId());
			new MediaDao(this.context).deleteByBook(this.book.getBookId());
			this.status = -1;
		}
	}

}
