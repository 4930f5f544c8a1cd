/*
 * Stores and reads book records in the SQLite table book for an Android app. Most operations open
 * the shared database through StudyDbHelper, run one statement or query, and close it again in a
 * finally block. Writes turn a Book into ContentValues, and reads turn each cursor row back into a
 * Book through readBook, which depends on the COLUMNS order. The query methods filter by the
 * isvideo, issound and istext flags, or by parent_id, type or root_dir. Errors are printed and
 * become zero, null or empty-list results instead of being thrown.
 */
package com.bribevex.app.video.book2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribevex.app.video.model.Book;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the context and the current database handle, so every call reads or writes the table
 * directly with no cached data in between.
 */
public final class BookDao {
	private static final String TABLE_NAME = "book";
	/**
	 * Order matters: readBook reads columns by position 0 to 24 in exactly this order, so a column
	 * added here needs a matching setter call at the same position in readBook.
	 */
	private static final String[] COLUMNS = new String[]{"book_id", "parent_id", "ver", "icon",
		"root_dir", "subject", "type", "title", "comment", "app_name", "grade", "info", 
		"check_update", "file_count", "isvideo", "issound", "isimage", "istext", 
		"price", "deplete_gold", "reward_gold", "create_time", "update_time", 
		"status", "last_open_time"};
	
	private Context context = null;
	/**
	 * Replaced by every openDatabase call and used until the matching closeDatabase. Nested calls,
	 * such as addBookFromFile calling findBookByPath, reopen it before their own write.
	 */
	private SQLiteDatabase database = null;

	public BookDao(Context context) {
		this.context = context;
	}
	
	/**
	 * Inserts every column, book_id included, taken from the Book. Returns the row id from
	 * SQLiteDatabase.insert, which is -1 when SQLite rejects the row, or 0 for a null book, a
	 * failed open or a thrown exception.
	 */
	public final long insertBook(Book book) {
    	long nRet = 0L;
    	
    	try {
			if (openDatabase() && this.database != null && book != null) {
				ContentValues values = BookDao.toContentValuesWithId(book);
				nRet = this.database.insert(BookDao.TABLE_NAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when openDatabase returned false, so close is requested once for every
			// open attempt.
			closeDatabase();
		}
    	
    	return nRet;
    }
    
	/**
	 * Overwrites every column of the row whose book_id equals the Book's id, book_id included with
	 * the same value, and returns the number of rows changed. An id of 0 or less skips the
	 * database entirely and returns 0.
	 */
	public final int updateBook(Book book) {
    	int nRet = 0;
    	
    	if (book != null && book.getBookId() > 0) {
	    	try {
				if (openDatabase() && this.database != null && book != null) {
					ContentValues values = toContentValuesWithId(book);
					String strWhere = "book_id = ?";
					String[] args = new String[]{Long.toString(book.getBookId())};
					nRet = this.database.update(BookDao.TABLE_NAME, values, strWhere, args);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDatabase();
			}
    	}
    	
    	return nRet;
    }
	
	/**
	 * Removes the row with this id and returns the count deleted, which is 0 when the id is not
	 * positive or no row matches. The id is a positive long here, so concatenating it into the
	 * where clause yields only digits.
	 */
	public final int deleteBook(long bookId) {
    	int nRet = 0;
    	
    	try {
			if (openDatabase() && this.database != null && bookId > 0) {
				String strWhere = "book_id = " + bookId;
				nRet = this.database.delete(BookDao.TABLE_NAME, strWhere, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
    	
    	return nRet;
    }
	
	/**
	 * A null where clause empties the whole table, and the return value is the number of rows
	 * removed.
	 */
	private int deleteAllBooks() {
    	int nRet = 0;
    	
    	try {
			if (openDatabase() && this.database != null) {
				nRet = this.database.delete(BookDao.TABLE_NAME, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
    	
    	return nRet;
    }
    		
	/**
	 * Reads every row in whatever order SQLite returns, since no order by is given. If an
	 * exception occurs partway through the loop, the rows read so far are still returned.
	 */
	public final List queryAllBooks() {
		List books = new ArrayList();
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, null, null, null, null, null, null);
				// getCount and moveToFirst guard the do-while, which would otherwise try to read a
				// row from an empty cursor.
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						book = BookDao.readBook(cursor);
						books.add(book);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before closeDatabase, on success and on failure alike.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return books;
    }
	
	/**
	 * Rows with issound = 1, returned in ascending book_id order.
	 */
	private List querySoundBooks() {
		List books = new ArrayList();
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				String strWhere = "issound = 1";
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, null, null, null, "book_id asc", null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						book = BookDao.readBook(cursor);
						books.add(book);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return books;
    }
	
	/**
	 * Same filter as querySoundBooks, narrowed to children of parentId. The id is bound as a
	 * string argument.
	 */
	private List querySoundBooksByParent(long parentId) {
		List books = new ArrayList();
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				String strWhere = "issound = 1 and parent_id = ?";
				String[] args = new String[]{Long.toString(parentId)};
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, args, null, null, "book_id asc", null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						book = BookDao.readBook(cursor);
						books.add(book);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return books;
    }
	
	/**
	 * Video books ordered by last_open_time descending, so the most recently opened come first. A
	 * limit of 0 or less passes a null limit and returns every row; limit 5 yields at most the
	 * five most recently opened.
	 */
	private List queryVideoBooksWithLimit(int limit) {
		List books = new ArrayList();
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				String strWhere = "isvideo = 1";
				String strLimit = null;
				if (limit > 0) {
					strLimit = Integer.toString(limit);
				}
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, null, null, null, "last_open_time desc", strLimit);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						book = BookDao.readBook(cursor);
						books.add(book);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return books;
    }
	
	/**
	 * All video books in ascending book_id order, without the limit or recency order of
	 * queryVideoBooksWithLimit.
	 */
	private List queryAllVideoBooks() {
		List books = new ArrayList();
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				String strWhere = "isvideo = 1";
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, null, null, null, "book_id asc", null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						book = BookDao.readBook(cursor);
						books.add(book);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return books;
    }
	
	/**
	 * Video books whose parent_id equals parentId, in ascending book_id order. The result is an
	 * empty list when none match.
	 */
	public final List queryVideoBooksByParent(long parentId) {
		List books = new ArrayList();
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				String strWhere = "isvideo = 1 and parent_id = ?";
				String[] args = new String[]{Long.toString(parentId)};
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, args, null, null, "book_id asc", null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						book = BookDao.readBook(cursor);
						books.add(book);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return books;
    }
	
	/**
	 * Rows with istext = 1, in ascending book_id order.
	 */
	private List queryTextBooks() {
		List books = new ArrayList();
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				String strWhere = "istext = 1";
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, null, null, null, "book_id asc", null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						book = BookDao.readBook(cursor);
						books.add(book);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return books;
    }
	
	/**
	 * Text books under one parent, with the same ordering and empty-list behaviour as
	 * queryVideoBooksByParent.
	 */
	public final List queryTextBooksByParent(long parentId) {
		List books = new ArrayList();
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				String strWhere = "istext = 1 and parent_id = ?";
				String[] args = new String[]{Long.toString(parentId)};
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, args, null, null, "book_id asc", null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						book = BookDao.readBook(cursor);
						books.add(book);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return books;
    }
	
	/**
	 * The type is bound as text and no order by is given, so row order is whatever SQLite returns.
	 */
	private List queryBooksByType(int type) {
		List books = new ArrayList();
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				String strWhere = "type = ?";
				String[] args = new String[]{Integer.toString(type)};
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, args, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						book = BookDao.readBook(cursor);
						books.add(book);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return books;
    }
	
	/**
	 * Limits the query to one row and returns it. Returns null when no row matches, the open fails
	 * or the query throws.
	 */
	public final Book queryBookById(long bookId) {
		Book book = null;
		Cursor cursor = null;
		
		try {
			if (openDatabase() && this.database != null) {
				String strWhere = "book_id = ?";
				String[] args = new String[]{Long.toString(bookId)};
				cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, args, null, null, null, "1");
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					book = BookDao.readBook(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			closeDatabase();
		}
		
		return book;
    }
	
    /**
     * Stamps last_open_time with the current time in whole seconds, which is the value
     * queryVideoBooksWithLimit sorts on. For example, 1700000000123 ms becomes 1700000000. Ids of
     * 0 or less are ignored.
     */
    public final void updateLastOpenTime(long bookId) {
    	if (bookId > 0) {
    		try {
    			if (openDatabase() && this.database != null) {
    				long lastOpenTime = System.currentTimeMillis() / 1000L;
    				String sqlString = "update " + BookDao.TABLE_NAME + " set last_open_time = " + lastOpenTime + " where book_id = " + bookId;
    				this.database.execSQL(sqlString);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			closeDatabase();
    		}
    	}
    }

    /**
     * Stamps every row whose type is Book.DEFAULT_SUBJECT_CODE and whose root_dir equals rootDir,
     * the same pair findBookByPath matches on. The time and path are bound as arguments while the
     * type is concatenated. A null or empty path does nothing.
     */
    private void updateLastOpenTimeByRootDir(String rootDir) {
    	if (rootDir != null && rootDir.length() > 0) {
    		try {
    			if (openDatabase() && this.database != null) {
    				long lastOpenTime = System.currentTimeMillis() / 1000L;
    				String sqlString = "update " + BookDao.TABLE_NAME + " set last_open_time = ? where type = " + Book.DEFAULT_SUBJECT_CODE + " and root_dir = ?";
    				String[] args = new String[]{Long.toString(lastOpenTime), rootDir};
    				this.database.execSQL(sqlString, args);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			closeDatabase();
    		}
    	}
    }

    /**
     * Sets issound to 0 only when MediaDao returns a non-null, empty list for this book and code
     * 1. A null list or a list with entries leaves the flag alone. The MediaDao lookup runs before
     * this DAO opens the database.
     */
    private void clearSoundFlag(long bookId) {
    	if (bookId > 0) {
			MediaDao mediaDao = new MediaDao(this.context);
			List mediaList = mediaDao.listByBookAndType(bookId, 1);
			if (mediaList != null && mediaList.size() == 0) {
				try {
					if (openDatabase() && this.database != null) {
						String args = " where book_id = " + bookId;
						String sqlString = "update " + BookDao.TABLE_NAME + " set issound = 0"+args;
						this.database.execSQL(sqlString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeDatabase();
				}
			}
		}
    }

    /**
     * Same rule as clearSoundFlag, but using code 2 and the isvideo column.
     */
    private void clearVideoFlag(long bookId) {
    	if (bookId > 0) {
			MediaDao mediaDao = new MediaDao(this.context);
			List mediaList = mediaDao.listByBookAndType(bookId, 2);
			if (mediaList != null && mediaList.size() == 0) {
				try {
					if (openDatabase() && this.database != null) {
						String args = " where book_id = " + bookId;
						String sqlString = "update " + BookDao.TABLE_NAME + " set isvideo = 0"+args;
						this.database.execSQL(sqlString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeDatabase();
				}
			}
		}
    }

    /**
     * Same rule as clearSoundFlag, but using code 3 and the istext column.
     */
    private void clearTextFlag(long bookId) {
    	if (bookId > 0) {
			MediaDao mediaDao = new MediaDao(this.context);
			List mediaList = mediaDao.listByBookAndType(bookId, 3);
			String message = "\u9605\u8bfb\u5a92\u4f53\u6587\u4ef6\u6570:" + mediaList.size();
			if (mediaList != null && mediaList.size() == 0) {
				try {
					if (openDatabase() && this.database != null) {
						String args = " where book_id = " + bookId;
						String sqlString = "update " + BookDao.TABLE_NAME + " set istext = 0"+args;
						this.database.execSQL(sqlString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeDatabase();
				}
			}
		}
    }

    /**
     * Registers a folder as a new book unless one already exists for it. Returns -1 for a null
     * file and -2 when findBookByPath finds a matching row. Returns the new row id on success, or
     * 0 when the open or insert fails, because an insert result of -1 is not above 0.
     */
    private long addBookFromFile(File file) {
    	long nRet = 0;
    	
    	if (file == null) {
    		nRet = -1;
    	} else {
	    	Book book = findBookByPath(file);
	    	if (book != null) {
	    		nRet = -2;
	    	} else {
	    		book = new Book();
				book.setIcon(null);
				book.setResourceFolder(file.getPath());
				book.setSubject(0);
				book.setType(Book.DEFAULT_SUBJECT_CODE);
				book.setTitle(file.getName());
				book.setAppName(null);
				book.setGrade(0);
				book.setCheckUpdate(0);
				book.setFileCount(0);
				book.setDepleteGold(0);
				book.setRewardGold(0);
				// A book added here has isvideo = 1 and appears in the video queries.
				book.setVideoFlag(1);
				// Both times are in seconds and go to create_time and update_time. last_open_time
				// is taken from getLastOpenTime, which is not set here.
				book.setCreateTime(System.currentTimeMillis()/1000);
				book.setUpdateTime(System.currentTimeMillis()/1000);
				book.setStatus(1);
				
				long bookId = 0L;
				try {
					if (openDatabase() && this.database != null) {
						// toContentValues leaves out book_id, so the Book's own id is not written
						// and the row id comes from the table.
						ContentValues values = BookDao.toContentValues(book);
						bookId = this.database.insert(BookDao.TABLE_NAME, null, values);
					}
				} catch (Exception e) {
					e.printStackTrace();
					bookId = 0L;
				} finally {
					closeDatabase();
				}
				if (bookId > 0) {
					nRet = bookId;
				}
	    	}
    	}
    	
    	return nRet;
    }

	/**
	 * Returns the first row of type Book.DEFAULT_SUBJECT_CODE whose root_dir equals file.getPath()
	 * exactly. A different spelling of the same folder, such as one with a trailing slash, does
	 * not match.
	 */
	private Book findBookByPath(File file) {
		Book book = null;
		Cursor cursor = null;
		
		if (file != null) {
			try {
				if (openDatabase() && this.database != null) {
					String strWhere = "type = ? and root_dir = ?";
					String bookType = Integer.toString(Book.DEFAULT_SUBJECT_CODE);
					String rootDir = file.getPath();
					String[] args = new String[]{bookType, rootDir};
					cursor = this.database.query(BookDao.TABLE_NAME, BookDao.COLUMNS, strWhere, args, null, null, null, null);
					if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
						book = BookDao.readBook(cursor);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				closeDatabase();
			}
		}
		
		return book;
    }

    /**
     * Returns null for a null or empty idList; otherwise returns a list that may be empty.
     */
    private List findBooksByIdList(String idList) {
    	List books = null;
			
		if (idList != null && idList.length() > 0) {
			// Wrapping both sides in commas makes the match whole-id. With idList 3,12 the text
			// becomes ,3,12, so book 12 (,12,) matches but book 2 (,2,) does not. Ids must be
			// separated by bare commas, because a space before an id stops it matching.
			idList = "," + idList + ",";
			books = new ArrayList();
			
			// Loads every book and filters in memory. Only books whose getSoundFlag() is 1 are kept,
			// and that field is filled from the issound column.
			List allBooks = queryAllBooks();
			for (int index = 0; allBooks != null && index < allBooks.size(); index++) {
				String bookId = Long.toString(((Book)allBooks.get(index)).getBookId());
				bookId = "," + bookId + ",";
				int nResult = idList.indexOf(bookId);
				if (nResult >= 0 && ((Book)allBooks.get(index)).getSoundFlag() == 1) {
					books.add((Book)allBooks.get(index));
				}
			}
		}
		
		return books; 
    }
    
	/**
	 * Fetches the handle from the StudyDbHelper instance for this context and reports success only
	 * for a non-null handle. Any exception becomes false.
	 */
	private boolean openDatabase() {    	
		boolean bRet = false;
    	
    	try {
    		this.database = StudyDbHelper.getInstance(this.context).openDatabase();
			if (this.database != null) {
				bRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return bRet;
    }
    
    /**
     * Always asks the helper to close, and returns true unless that call throws.
     */
    private boolean closeDatabase() {
    	boolean bRet = false;

    	try {
    		StudyDbHelper.getInstance(this.context).closeDatabase();
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return bRet;
    }
    
    /**
     * Used by insertBook and updateBook. It differs from toContentValues only by writing book_id,
     * so the two must list all other columns identically.
     */
    private static ContentValues toContentValuesWithId(Book book) {
    	ContentValues values = null;
    	
    	if (book != null) {
    		values = new ContentValues();
    		values.put("book_id", book.getBookId());
    		values.put("parent_id", book.getParentId());
    		values.put("ver", book.getVersion());
    		values.put("icon", book.getIcon());
    		values.put("root_dir", book.getResourceFolder());
    		values.put("subject", book.getSubject());
    		values.put("type", book.getType());
    		values.put("title", book.getTitle());
    		values.put("comment", book.getAuthor());
    		values.put("app_name", book.getAppName());
    		values.put("grade", book.getGrade());
    		values.put("info", book.getInfo());
    		values.put("check_update", book.getCheckUpdate());
    		values.put("file_count", book.getFileCount());
    		values.put("isvideo", book.getVideoFlag());
    		values.put("issound", book.getSoundFlag());
    		values.put("isimage", book.getImageFlag());
    		values.put("istext", book.getTextFlag());
    		values.put("price", book.getPrice());
    		values.put("deplete_gold", book.getDepleteGold());
    		values.put("reward_gold", book.getRewardGold());
    		values.put("create_time", book.getCreateTime());
    		values.put("update_time", book.getUpdateTime());
    		values.put("status", book.getStatus());
    		values.put("last_open_time", book.getLastOpenTime());
    	}
    	
    	return values;
    }
	
    private static ContentValues toContentValues(Book book) {
    	ContentValues values = null;
    	
    	if (book != null) {
    		values = new ContentValues();
    		values.put("parent_id", book.getParentId());
    		values.put("ver", book.getVersion());
    		values.put("icon", book.getIcon());
    		values.put("root_dir", book.getResourceFolder());
    		values.put("subject", book.getSubject());
    		values.put("type", book.getType());
    		values.put("title", book.getTitle());
    		values.put("comment", book.getAuthor());
    		values.put("app_name", book.getAppName());
    		values.put("grade", book.getGrade());
    		values.put("info", book.getInfo());
    		values.put("check_update", book.getCheckUpdate());
    		values.put("file_count", book.getFileCount());
    		values.put("isvideo", book.getVideoFlag());
    		values.put("issound", book.getSoundFlag());
    		values.put("isimage", book.getImageFlag());
    		values.put("istext", book.getTextFlag());
    		values.put("price", book.getPrice());
    		values.put("deplete_gold", book.getDepleteGold());
    		values.put("reward_gold", book.getRewardGold());
    		values.put("create_time", book.getCreateTime());
    		values.put("update_time", book.getUpdateTime());
    		values.put("status", book.getStatus());
    		values.put("last_open_time", book.getLastOpenTime());
    	}
    	
    	return values;
    }
    
	/**
	 * Reads the current row by index, not by column name, so the query must have asked for COLUMNS
	 * in its declared order. The pairing mirrors toContentValues: for example, parent_id goes to
	 * setParentId and issound to setSoundFlag. Both sides must change together for a book to survive
	 * a write and a read unchanged.
	 */
	private static Book readBook(Cursor cursor) {
    	Book book = null;
    	
    	if (cursor != null) {
    		int index = 0;
    		book = new Book();
    		book.setBookId(cursor.getLong(index++));
    		book.setParentId(cursor.getLong(index++));
    		book.setVersion(cursor.getInt(index++));
    		book.setIcon(cursor.getString(index++));
    		book.setResourceFolder(cursor.getString(index++));
    		book.setSubject(cursor.getInt(index++));
    		book.setType(cursor.getInt(index++));
    		book.setTitle(cursor.getString(index++));
    		// The comment column is read into the author field, mirroring the getAuthor call in
    		// both ContentValues builders.
    		book.setAuthor(cursor.getString(index++));
    		book.setAppName(cursor.getString(index++));
    		book.setGrade(cursor.getInt(index++));
    		book.setInfo(cursor.getString(index++));
    		book.setCheckUpdate(cursor.getInt(index++));
    		book.setFileCount(cursor.getInt(index++));
    		book.setVideoFlag(cursor.getInt(index++));
    		book.setSoundFlag(cursor.getInt(index++));
    		book.setImageFlag(cursor.getInt(index++));
    		book.setTextFlag(cursor.getInt(index++));
    		book.setPrice(cursor.getInt(index++));
    		book.setDepleteGold(cursor.getInt(index++));
    		book.setRewardGold(cursor.getInt(index++));
    		book.setCreateTime(cursor.getLong(index++));
    		book.setUpdateTime(cursor.getLong(index++));
    		book.setStatus(cursor.getInt(index++));
    		book.setLastOpenTime(cursor.getLong(index++));
    	}
    	
    	return book;
    }

}
