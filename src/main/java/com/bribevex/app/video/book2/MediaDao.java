/*
 * Stores and queries rows of the media table, each turned into a Resource, covering the rows that
 * the lesson lookups use (media_type 1), the test lookups (media_type 2), the material lookups
 * (media_type 3 and 4) and the group rows (type 1 with super_id 0). Every row query projects
 * COLUMNS and builds each Resource through toMediaItem. Writes go either through toContentValues
 * or through direct update statements on single columns. Each operation opens the database through
 * StudyDbHelper, keeps the handle in the shared database field, and calls closeDatabase in a
 * finally block. Errors are caught and printed, so callers get 0, null or an empty list instead of
 * an exception. Compound methods such as scheduleTest, touchPendingTests and addIfMissing chain
 * several of these operations, each with its own open and close.
 */
package com.bribevex.app.video.book2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public final class MediaDao {

    /**
     * Used only to reach StudyDbHelper.getInstance on every open and close, and held for the whole
     * life of the DAO.
     */
    private Context context = null;
    /**
     * Shared handle: openDatabase overwrites it at the start of each operation, and the operation
     * reads it until its finally block calls closeDatabase. Closing does not clear it, so it is
     * only meaningful between those two calls.
     */
    private SQLiteDatabase database = null;

    public MediaDao(Context context) {
        this.context = context;
    }

    private final static String TABLE = "media";
    /**
     * toMediaItem reads the cursor by position, so this order must match its col++ sequence
     * exactly. If a new column were inserted at index 3, setMediaNo would receive media_path and
     * every later setter would shift by one.
     */
    private final static String[] COLUMNS = new String[]{
            "media_id",       // 0
            "super_id",       // 1
            "book_id",        // 2
            "media_no",       // 3
            "media_path",     // 4
            "lesson_path",    // 5
            "password",       // 6
            "title",          // 7
            "media_url",      // 8
            "file_name",      // 9
            "icon_path",      // 10
            "subtitle_path",  // 11
            "test_path",      // 12
            "test_app",       // 13
            "effective_time", // 14
            "test_complete",  // 15
            "media_type",     // 16
            "come_from",      // 17
            "open_app",       // 18
            "media_duration", // 19
            "deplete_gold",   // 20
            "reward_gold",    // 21
            "type",           // 22
            "order_num",      // 23
            "open_num",       // 24
            "open_time",      // 25
            "last_open_time", // 26
            "last_open_pos",  // 27
            "create_time",    // 28
            "status",         // 29
    };

    /**
     * media_id is never put, so an insert lets the table assign the id and an update never changes
     * it. Every other column is written from the item, including fields the caller never set. The
     * column and getter names do not match one for one: super_id comes from getParentId,
     * lesson_path from getPath and status from getState. Keep this mapping the mirror of
     * toMediaItem. A null item gives null values.
     */
    private static ContentValues toContentValues(Resource item) {
        // Stays null for a null item. insertMedia and updateMedia both filter out null items
        // before calling this, so neither passes null on to the database.
        ContentValues values = null;
        if (item != null) {
            values = new ContentValues();
            values.put("super_id", item.getParentId());
            values.put("book_id", item.getBookId());
            values.put("media_no", item.getMediaNo());
            values.put("media_path", item.getMediaPath());
            values.put("lesson_path", item.getPath());
            values.put("password", item.getPassword());
            values.put("title", item.getTitle());
            values.put("media_url", item.getMediaUrl());
            values.put("file_name", item.getFileName());
            values.put("icon_path", item.getIconPath());
            values.put("subtitle_path", item.getSubtitlePath());
            values.put("test_path", item.getTestPath());
            values.put("test_app", item.getTestApp());
            values.put("effective_time", item.getEffectiveTime());
            values.put("test_complete", item.getTestComplete());
            values.put("media_type", item.getMediaType());
            values.put("come_from", item.getComeFrom());
            values.put("open_app", item.getOpenApp());
            values.put("media_duration", item.getDuration());
            values.put("deplete_gold", item.getDepleteGold());
            values.put("reward_gold", item.getRewardGold());
            values.put("type", item.getType());
            values.put("order_num", item.getOrderNum());
            values.put("open_num", item.getOpenNum());
            values.put("open_time", item.getOpenTime());
            values.put("last_open_time", item.getLastOpenTime());
            values.put("last_open_pos", item.getLastOpenPos());
            values.put("create_time", item.getCreateTime());
            values.put("status", item.getState());
        }
        return values;
    }

    /**
     * The cursor must already sit on a row produced with the COLUMNS projection, because nothing
     * here moves it. Values are read by a running index, so index 0 (media_id) goes to
     * setResourceId, index 1 (super_id) to setParentId, and so on up to index 29 (status), which
     * goes to setState. A null cursor gives null.
     */
    private static Resource toMediaItem(Cursor cursor) {
        Resource item = null;
        if (cursor != null) {
            item = new Resource();
            // Advances once per read. After the last setter it equals 30, the length of COLUMNS.
            int col = 0;
            // toContentValues never writes media_id, yet it is read back here. Items loaded
            // through this method therefore carry the table's id, which updateMedia needs to be
            // above 0.
            item.setResourceId(cursor.getLong(col++));
            item.setParentId(cursor.getLong(col++));
            item.setBookId(cursor.getLong(col++));
            item.setMediaNo(cursor.getString(col++));
            item.setMediaPath(cursor.getString(col++));
            item.setPath(cursor.getString(col++));
            item.setPassword(cursor.getString(col++));
            item.setTitle(cursor.getString(col++));
            item.setMediaUrl(cursor.getString(col++));
            item.setFileName(cursor.getString(col++));
            item.setIconPath(cursor.getString(col++));
            item.setSubtitlePath(cursor.getString(col++));
            item.setTestPath(cursor.getString(col++));
            item.setTestApp(cursor.getString(col++));
            item.setEffectiveTime(cursor.getLong(col++));
            item.setTestComplete(cursor.getInt(col++));
            item.setMediaType(cursor.getInt(col++));
            item.setComeFrom(cursor.getInt(col++));
            item.setOpenApp(cursor.getString(col++));
            item.setDuration(cursor.getLong(col++));
            item.setDepleteGold(cursor.getInt(col++));
            item.setRewardGold(cursor.getInt(col++));
            item.setType(cursor.getInt(col++));
            item.setOrderNum(cursor.getInt(col++));
            item.setOpenNum(cursor.getInt(col++));
            item.setOpenTime(cursor.getInt(col++));
            item.setLastOpenTime(cursor.getLong(col++));
            item.setLastOpenPos(cursor.getLong(col++));
            item.setCreateTime(cursor.getLong(col++));
            item.setState(cursor.getInt(col++));
        }
        return item;
    }

    /**
     * Returns every row whose media_path equals path, in the table's natural order because no
     * ORDER BY is given. The list is empty when nothing matches or the query fails.
     */
    private List findByPath(String path) {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "media_path = ?",
                        new String[]{path},
                        null,
                        null,
                        null,
                        null);
                // The do/while reads the current row before testing moveToNext, so it may only run
                // after moveToFirst has succeeded. The count check skips empty results before
                // that.
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(toMediaItem(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed. Whatever the list held when it was thrown,
            // possibly a partly filled list, is returned.
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the cursor is closed and even when openDatabase returned false, so each
            // open attempt is matched by one close call.
            closeDatabase();
        }
        return list;
    }

    /**
     * Requires an exact match on all three of media_type, book_id and media_no, despite the
     * parameter name noBegin. The numbers are bound as their decimal strings. addIfMissing uses
     * only the size of the result.
     */
    private List findByBookTypeAndNo(long bookId, int type, String noBegin) {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "media_type = ? and book_id = ? and media_no = ?",
                        new String[]{
                                Integer.toString(type),
                                Long.toString(bookId),
                                noBegin
                        },
                        null,
                        null,
                        null,
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(toMediaItem(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Picks one row of the book with status 1, type 0 and media_type 1 whose order_num is greater
     * than noBegin. The filter is on order_num, but the chosen row is the one with the smallest
     * media_no among the matches. Example: with order_num values 2, 4 and 6 and noBegin 3, the
     * rows at 4 and 6 remain, and whichever of them has the lower media_no is returned.
     */
    private Resource findNextLesson(long bookId, int noBegin) {
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "status = 1 and type = 0 and media_type = 1 and book_id = ? and order_num > ? ",
                        new String[]{
                                Long.toString(bookId),
                                Integer.toString(noBegin)
                        },
                        null,
                        null,
                        "media_no asc",
                        "1");
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Returning from inside the try block still runs finally, so the cursor
                        // and the database are closed before the caller receives the item.
                        return toMediaItem(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return null;
    }


    /**
     * Uses the same lesson filter as findNextLesson, with order_num strictly below num and
     * ordering by media_no descending. Returns null when nothing matches.
     */
    private Resource findPreviousLesson(long bookId, int num) {
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                // Example: with order_num values 2, 4 and 6 and num 5, the rows at 2 and 4 remain,
                // and the one with the higher media_no is returned.
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "status = 1 and type = 0 and media_type = 1 and book_id = ? and order_num < ? ",
                        new String[]{
                                Long.toString(bookId),
                                Integer.toString(num)
                        },
                        null,
                        null,
                        "media_no desc",
                        "1");
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return toMediaItem(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return null;
    }

    /**
     * Returns the book's status 1 test row (type 0, media_type 2) with the highest media_no, or
     * null. Status 0 tests are skipped here, so a test appears only after its status has been set
     * to 1, as scheduleTest does.
     */
    private Resource findLastTest(long bookId) {
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "status = 1 and type = 0 and media_type = 2 and book_id = ? ",
                        new String[]{
                                Long.toString(bookId),
                        },
                        null,
                        null,
                        "media_no desc",
                        "1");
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return toMediaItem(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return null;
    }

    /**
     * Returns the book's status 0 test row with the lowest media_no, which is the first test in
     * media_no order that has not yet been switched to status 1.
     */
    private Resource findUnfinishedTest(long bookId) {
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "status = 0 and type = 0 and media_type = 2 and book_id = ? ",
                        new String[]{
                                Long.toString(bookId),
                        },
                        null,
                        null,
                        "media_no asc",
                        "1");
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return toMediaItem(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return null;
    }

    /**
     * Takes the book's first status 0 test, stamps its effective time with the current date
     * number, sets its status to 1 and writes the whole row back. Returns true only when
     * updateMedia changed a row. It returns false when there is no such test or the update changed
     * nothing. The lookup and the update each open and close the database separately.
     */
    private boolean scheduleTest(long bookId) {
        // effective time is stored here as a yyyyMMdd date number
        long current = ToolUtils.toInt(ToolUtils.formatNow("yyyyMMdd"), 0);
        // Once updated, this test no longer matches findUnfinishedTest. Repeated calls therefore
        // move through the book's status 0 tests one at a time in media_no order.
        Resource test = findUnfinishedTest(bookId);
        if (test != null) {
            test.setEffectiveTime(current);
            test.setState(1);
            // updateMedia rewrites every column from the loaded item, so only effective time and
            // status differ from what was stored.
            if (updateMedia(test) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Among the book's rows with status 1, type 0 and media_type 1, returns the one with the
     * largest last_open_time, with ties going to the lowest media_no. Example: with last_open_time
     * values 100, 250 and 250, the two rows at 250 tie, and the one with the lower media_no is
     * returned.
     */
    private Resource findLastOpened(long bookId) {
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "status = 1 and type = 0 and media_type = 1 and book_id = ? ",
                        new String[]{
                                Long.toString(bookId),
                        },
                        null,
                        null,
                        "last_open_time desc, media_no asc",
                        "1");
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return toMediaItem(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return null;
    }

    /**
     * Returns test rows (media_type 2) whose effective_time is still 0, across all books and any
     * status, ordered by media_no.
     */
    private List listPendingTests() {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "media_type = 2 and effective_time = 0",
                        null,
                        null,
                        null,
                        "media_no asc",
                        Integer.toString(1));
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(toMediaItem(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Returns status 1 rows of type 1 with super_id 0, which is the shape addGroup inserts (parent
     * 0, type 1, state 1). No order is requested.
     */
    private List listRootItems() {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "status = 1 and type = 1 and super_id = 0",
                        null,
                        null,
                        null,
                        null,
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(toMediaItem(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return list;
    }


    /**
     * Returns type 0 rows of one media_type across every book, in media_no order. Only status -1
     * is excluded, so status 0 and status 1 rows both pass.
     */
    private List listByType(int type) {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "status != -1 and type = 0 and media_type = ? ",
                        new String[]{
                                Integer.toString(type)
                        },
                        null,
                        null,
                        "media_no asc",
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(toMediaItem(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Returns every row of the book, whatever its type, media_type or status, in media_no order.
     */
    private List listByBook(long bookId) {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "book_id = ?",
                        new String[]{
                                Long.toString(bookId)
                        },
                        null,
                        null,
                        "media_no asc",
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(toMediaItem(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Same filter as listByType, narrowed to one book. type is bound before bookId to follow the
     * order of the placeholders in the selection.
     */
    public final List listByBookAndType(long bookId, int type) {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "status != -1 and type = 0 and media_type = ? and book_id = ?",
                        new String[]{
                                Integer.toString(type),
                                Long.toString(bookId)
                        },
                        null,
                        null,
                        "media_no asc",
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(toMediaItem(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Returns every row in the table, with no filter and no order.
     */
    private List listAll() {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(toMediaItem(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Writes the item through toContentValues and lets the table assign media_id. Returns the new
     * row id. It returns 0 when the database could not be opened, the item is null or an exception
     * was caught, and -1 when SQLiteDatabase.insert reports a failure. The item's own resource id
     * is left unchanged.
     */
    private long insertMedia(Resource item) {
        long id = 0;
        try {
            if (openDatabase() && database != null && item != null) {
                ContentValues values = toContentValues(item);
                id = database.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return id;
    }

    /**
     * The null where clause removes every row. Returns the number of rows removed, or 0 on
     * failure.
     */
    private int deleteAll() {
        int count = 0;
        try {
            if (openDatabase() && database != null) {
                count = database.delete(TABLE, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return count;
    }

    /**
     * Removes the book's rows of one media_type, regardless of status or type. Both numbers are
     * written into the where clause as decimal text.
     */
    private int deleteByBookAndType(long bookId, int type) {
        int count = 0;
        try {
            if (openDatabase() && database != null) {
                count = database.delete(TABLE,
                        "book_id = " + bookId + " and media_type = " + type,
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return count;
    }

    /**
     * Ids of 0 or below remove nothing and return 0. The database is still opened and closed in
     * that case, because openDatabase is evaluated first.
     */
    private int deleteById(long mediaId) {
        int count = 0;
        try {
            if (openDatabase() && database != null && mediaId > 0) {
                count = database.delete(TABLE,
                        "media_id = " + mediaId,
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return count;
    }

    /**
     * Sets only last_open_pos for one row, and getLastOpenPos reads it back. Ids of 0 or below are
     * ignored before the database is opened. Nothing is reported back, so a missing row or a
     * failure goes unnoticed.
     */
    private void updateLastOpenPos(long mediaId, long pos) {
        if (mediaId > 0) {
            try {
                if (openDatabase() && database != null) {
                    database.execSQL("update media set last_open_pos = "
                            + pos + " where media_id = "
                            + mediaId
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Ids of 0 or below are ignored before the database is opened.
     */
    private void updateOpenTime(long mediaId, int openNum) {
        if (mediaId > 0) {
            try {
                if (openDatabase() && database != null) {
                    database.execSQL("update media set open_time = open_num + "
                            + openNum + " where media_id = "
                            + mediaId
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Loads the whole row through findById and returns its last_open_pos. A non-positive id, a
     * missing row and a failed read all give 0, which cannot be told apart from a stored position
     * of 0.
     */
    private long getLastOpenPos(long mediaId) {
        if (mediaId > 0) {
            Resource item = findById(mediaId);
            if (item != null) {
                return item.getLastOpenPos();
            }
        }
        return 0;
    }

    /**
     * Asks the StudyDbHelper singleton for the database and stores it in the shared field. Returns
     * false when the helper returns null or throws. Callers still check database != null, and
     * still call closeDatabase in their finally blocks.
     */
    private boolean openDatabase() {
        try {
            database = StudyDbHelper.getInstance(context).openDatabase();
            return database != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Delegates to the helper and leaves the shared field holding its old reference. Every caller
     * in this class ignores the return value.
     */
    private boolean closeDatabase() {
        try {
            StudyDbHelper.getInstance(context).closeDatabase();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a top-level group row with only title, icon path, parent id 0, type 1, state 1 and a
     * create time set. Every other column takes whatever value a fresh Resource holds. Returns
     * insertMedia's result, and listRootItems reads such rows back.
     */
    private long addGroup(String name, String icon) {
        String message = "添加分组  title:" + name + " iconPath:" + icon;
        Resource group = new Resource();
        group.setParentId(0);
        group.setTitle(name);
        group.setIconPath(icon);
        group.setType(1);
        // Dividing by 1000 gives whole epoch seconds, the same unit that recordOpen and
        // touchLastOpen write into last_open_time.
        group.setCreateTime(System.currentTimeMillis() / 1000);
        group.setState(1);
        return insertMedia(group);
    }

    /**
     * Counts test rows (media_type 2) across all books whose effective_time is strictly greater
     * than current. current must be in the same unit as the stored values. Example: with stored
     * values 150 and 300 and current 200, the count is 1.
     */
    public final int countEffectiveTests(long current) {
        int count = 0;
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.rawQuery(
                        "select count(media_id) from media where media_type = 2 and effective_time > ?",
                        new String[]{Long.toString(current)});
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // count(...) always yields exactly one row, so column 0 holds the total.
                        // count stays 0 if the query fails.
                        count = cursor.getInt(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return count;
    }

    /**
     * Counts tests across all books that are not complete, have an effective_time above 0, and
     * have a test_path of at least one character. In SQLite, length of a NULL path is NULL, so
     * rows with no path drop out as well as rows with an empty one.
     */
    public final int countPendingTests() {
        int count = 0;
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.rawQuery(
                        "select count(media_id) from media where media_type = 2 and test_complete == 0 and "
                                + "effective_time > 0 and length(test_path) > 0 ",
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return count;
    }

    /**
     * Applies the same rule of incomplete tests with a non-empty path to one book, but
     * effective_time must exceed currentTime instead of just being positive. Example: with
     * effective times 100 and 400 and currentTime 250, only the second is counted.
     */
    public final int countPendingTestsByBook(long bookId, long currentTime) {
        int count = 0;
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.rawQuery(
                        "select count(media_id) from media where book_id = ? and media_type = 2 and "
                                + "test_complete = 0 and length(test_path) > 0 and effective_time > ?",
                        new String[]{Long.toString(bookId), Long.toString(currentTime)});
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return count;
    }

    /**
     * Takes the rows from listPendingTests (at most one), stamps each with the current epoch
     * seconds, and rewrites it through updateMedia. The returned sum of updated rows is therefore
     * 0 or 1. The stamped row no longer has effective_time 0, so the next call moves on to the
     * next remaining test in media_no order.
     */
    public final int touchPendingTests() {
        int count = 0;
        List list = listPendingTests();
        for (int i = 0; list != null && i < list.size(); i++) {
            Resource item = (Resource) list.get(i);
            item.setEffectiveTime(System.currentTimeMillis() / 1000);
            count += updateMedia(item);
        }
        return count;
    }

    /**
     * Rewrites every column except media_id on the row whose id equals the item's resource id, and
     * returns the number of rows changed. Items with an id of 0 or below are refused before the
     * database is opened. Pass an item loaded by a finder and then modified, so that the columns
     * it did not touch keep their stored values.
     */
    public final int updateMedia(Resource item) {
        int count = 0;
        if (item != null && item.getResourceId() > 0) {
            try {
                if (openDatabase() && database != null && item != null) {
                    ContentValues values = toContentValues(item);
                    count = database.update(TABLE,
                            values,
                            "media_id = ?",
                            new String[]{Long.toString(item.getResourceId())});
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return count;
    }

    /**
     * Removes all rows of the book, regardless of type, media_type or status, and returns the
     * number removed.
     */
    public final int deleteByBook(long bookId) {
        int count = 0;
        try {
            if (openDatabase() && database != null) {
                count = database.delete(TABLE,
                        "book_id = " + bookId,
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return count;
    }

    /**
     * A single statement increments open_num and sets last_open_time to the current epoch seconds,
     * so both columns change together. Example: open_num 4 becomes 5. Ids of 0 or below are
     * ignored.
     */
    public final void recordOpen(long mediaId) {
        if (mediaId > 0) {
            try {
                if (openDatabase() && database != null) {
                    database.execSQL("update media set open_num = open_num + 1 , last_open_time = "
                            + System.currentTimeMillis() / 1000
                            + " where media_id = "
                            + mediaId
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Returns the test row (type 0, media_type 2) from any book and with any status that has the
     * largest last_open_time, with ties going to the lowest media_no. Returns null when the table
     * has no such row.
     */
    public final Resource findLatestTest() {
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "type = 0 and media_type = 2 ",
                        null,
                        null,
                        null,
                        "last_open_time desc, media_no asc",
                        "1");
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return toMediaItem(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return null;
    }

    /**
     * Sets test_complete to 1 on the row whose media_id equals questionId, which removes it from
     * countPendingTests and countPendingTestsByBook. Ids of 0 or below are ignored.
     */
    public final void markTestComplete(long questionId) {
        if (questionId > 0) {
            try {
                if (openDatabase() && database != null) {
                    database.execSQL("update media set test_complete = 1 where media_id = "
                            + questionId
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Uses the same filter and ordering as findLatestTest, restricted to one book.
     */
    public final Resource findLatestTestByBook(long bookId) {
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "type = 0 and media_type = 2 and book_id = ? ",
                        new String[]{Long.toString(bookId)},
                        null,
                        null,
                        "last_open_time desc, media_no asc",
                        "1");
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return toMediaItem(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return null;
    }

    /**
     * Like recordOpen, but open_num is left as it is. Only last_open_time moves to the current
     * epoch seconds.
     */
    public final void touchLastOpen(long mediaId) {
        if (mediaId > 0) {
            try {
                if (openDatabase() && database != null) {
                    database.execSQL("update media set last_open_time = "
                            + System.currentTimeMillis() / 1000
                            + " where media_id = "
                            + mediaId
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Looks up one row by media_id. Returns null when the row is missing or the query fails, and
     * getLastOpenPos turns that null into 0.
     */
    public final Resource findById(long id) {
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "media_id = ? ",
                        new String[]{
                                Long.toString(id),
                        },
                        null,
                        null,
                        null,
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return toMediaItem(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return null;
    }

    /**
     * Matches media_type 3 only and compares name against media_no. Returns the first match in
     * natural order, or null.
     */
    public final Resource findByBookAndNo(long bookId, String name) {
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "media_type = ? and book_id = ? and media_no = ?",
                        new String[]{
                                Integer.toString(3),
                                Long.toString(bookId),
                                name
                        },
                        null,
                        null,
                        null,
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return toMediaItem(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return null;
    }

    /**
     * Inserts the resource unless a row with the same book id, media type and media number already
     * exists. Returns true when such a row existed or the insert produced a positive id. Returns
     * false for a null resource or when the insert result is 0 or -1. The check and the insert
     * each open and close the database on their own.
     */
    public final boolean addIfMissing(Resource resource) {
        if (resource != null) {
            List list = findByBookTypeAndNo(resource.getBookId(), resource.getMediaType(), resource.getMediaNo());
            // A failed lookup also yields an empty list, so a query error leads to an insert
            // attempt.
            if ((list == null || list.size() <= 0)) {
                if (insertMedia(resource) <= 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the book's type 0 rows with media_type 3 or 4, excluding status -1, in media_no
     * order.
     */
    public final List listMaterialsByBook(long bookId) {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            if (openDatabase() && database != null) {
                // The parentheses keep the or inside the and chain. Without them, any row with
                // media_type 4 would match, from any book and with any status or type.
                cursor = database.query(
                        TABLE,
                        COLUMNS,
                        "status != -1 and type = 0 and book_id = ? and (media_type = 3 or media_type = 4)",
                        new String[]{
                                Long.toString(bookId)
                        },
                        null,
                        null,
                        "media_no asc",
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(toMediaItem(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return list;
    }


}
