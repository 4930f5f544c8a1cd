/*
 * Presents a stored Book and its type-2 resources through the UnlockHelper interface. The
 * constructor queries MediaDao for the book's type-2 resources and wraps each in a
 * BookResourceLoader for getItems(). It also sets status from how many of them have a media path.
 * Title, subtitle and cover come from the Book, with fixed fallbacks when it is null. remove()
 * deletes the book and its media rows and sets status to -1, leaving items as built.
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

/**
 * 线下课
 */
public final class OfflineBook extends UnlockHelper{
	
	private Book book = null;
	private Context context = null;
	/**
	 * Stays null when the book is null or has no type-2 resources, so getItems() may return null.
	 */
	private List items = null;
	/**
	 * Keeps 0 when no resources are found, the same value as all files present.
	 */
	private int status = 0;
	
	/**
	 * 创建线下课实例
	 */
	public OfflineBook(Context context, Book book){
		this.book = book;
		this.context = context;
		if(this.book != null){
			// A fresh MediaDao is created for each query; only Resource.TYPE_2 rows are listed.
			List ress = new MediaDao(this.context).listByBookAndType(this.book.getBookId(), Resource.TYPE_2);
			if(ress != null && ress.size() > 0){
				this.items = new ArrayList(ress.size());
				int fileNum = 0, noFileNum = 0;
				for(int i=0;i<ress.size();i++){
					Resource res = (Resource) ress.get(i);
					// A resource counts as having its media file only when its media path is
					// non-null and non-empty.
					if(res.getMediaPath() != null && res.getMediaPath().length() > 0){
						fileNum++;
					}else{
						noFileNum++;
					}
					this.items.add(new BookResourceLoader(this.context, res, false));
				}
				// Mixed gives 2, no media files gives 1, and all present gives 0. For example, 3
				// with and 1 without gives 2.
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
	
	/**
	 * 重新加载资源
	 */
	private void reloadItems(){
		// Same load as the constructor; when the query returns null or empty, the previous items
		// and status are kept rather than cleared.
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
	
	/**
	 * 返回资源名称
	 */
	@Override
	public final String getTitle(){
		return this.book != null ? this.book.getTitle() : "匿名书籍";
	}
	
	/**
	 * 返回资源附属信息
	 */
	@Override
	public final String getSubtitle(){
		return this.book != null ? this.book.getAuthor() : "匿名书籍";
	}
	
	/**
	 * 返回资源图标路径
	 */
	@Override
	public final String getCoverPath(){
		return this.book != null ? this.book.getIcon() : null;
	}
	
	/**
	 * 获取资源子项
	 */
	@Override
	public final List getItems(){
		return this.items;
	}
	
	/**
	 * 获取最后一项资源
	 */
	@Override
	public final MediaSource getLatestItem(){
		if(this.book != null){
			// Queries the database on every call through findLatestTestByBook instead of reading
			// items, and wraps the hit in a new loader.
			Resource res = new MediaDao(this.context).findLatestTestByBook(this.book.getBookId());
			if(res != null){
				return new BookResourceLoader(this.context, res, false);
			}
		}
		return null;
	}
	
	/**
	 * 返回数据Id
	 */
	@Override
	public final long getId(){
		// A missing book yields id 0.
		return this.book != null ? this.book.getBookId() : 0L;
	}
	
	/**
	 * 返回数据类型
	 */
	@Override
	public final int getType(){
		return 40962;
	}
	
	/**
	 * 返回媒体文件状态：0 全部有文件，1 全部无文件，2 部分无文件，-1 已移除
	 */
	@Override
	public final int getStatus(){
		return this.status;
	}
	
	/**
	 * 移除数据
	 */
	@Override
	public final void remove(UnlockHelper resRemover){
		// The superclass removal runs even without a book, but the database deletes and status -1
		// happen only when one is set.
		super.remove(resRemover);
		if(this.book != null){
			new BookDao(this.context).deleteBook(this.book.getBookId());
			new MediaDao(this.context).deleteByBook(this.book.getBookId());
			this.status = -1;
		}
	}

}
