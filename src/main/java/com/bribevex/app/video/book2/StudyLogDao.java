/*
 * Reads and writes rows of the study_log table, converting between StudyLog objects and
 * ContentValues or cursor rows. Each operation opens the shared database through StudyDbHelper,
 * runs one statement and calls closeDatabase in a finally block. This keeps the helper's open
 * count balanced even when the statement throws. Failures are printed and become a zero result
 * rather than an exception. The public entry points insert a log and total study_times for a study
 * type.
 */
package com.bribevex.app.video.book2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribevex.app.video.model.StudyLog;

/**
 * Stores study-log rows as StudyLog objects, mapping each getter to a study_log column.
 */
public final class StudyLogDao {
    private static final String TABLE_NAME = "study_log";
    private static final String[] COLUMNS = new String[] { "log_id","book_id","media_id","media_no","title","study_times","sta_time","end_time","create_time","create_date","study_type" };

    private Context context = null;
    /**
     * Set by each openDatabase call to the helper's shared connection and not cleared afterwards,
     * so it is meant for use only between an open and its matching close.
     */
    private SQLiteDatabase database = null;

    public StudyLogDao(Context context) {
        this.context = context;
    }

    /**
     * log_id is never written here. Updates find the row by getLogId(), which cursorToRecord
     * fills from log_id.
     */
    private static ContentValues toContentValues(StudyLog log) {
        ContentValues cv = null;
        if (log != null) {
            cv = new ContentValues();
            cv.put("book_id", log.getBookId());
            cv.put("media_id", log.getMediaId());
            cv.put("media_no", log.getMediaNo());
            cv.put("title", log.getTitle());
            cv.put("study_times", log.getStudyTimes());
            cv.put("sta_time", log.getStartTime());
            cv.put("end_time", log.getEndTime());
            cv.put("create_time", log.getCreateTime());
            cv.put("create_date", log.getCreateDate());
            cv.put("study_type", log.getStudyType());
        }
        return cv;
    }

    /**
     * Reads columns by position in the order of COLUMNS, so a cursor must project exactly those
     * columns in that order: log_id at index 0 through study_type at index 10.
     */
    private static StudyLog cursorToRecord(Cursor cursor) {
        StudyLog record = null;
        if (cursor != null) {
            record = new StudyLog();
            int index = 0;
            record.setLogId(cursor.getLong(index++));
            record.setBookId(cursor.getLong(index++));
            record.setMediaId(cursor.getLong(index++));
            record.setMediaNo(cursor.getString(index++));
            record.setTitle(cursor.getString(index++));
            record.setStudyTimes(cursor.getInt(index++));
            record.setStartTime(cursor.getLong(index++));
            record.setEndTime(cursor.getLong(index++));
            record.setCreateTime(cursor.getLong(index++));
            record.setCreateDate(cursor.getInt(index++));
            record.setStudyType(cursor.getInt(index++));
        }
        return record;
    }

    public long insertRecord(StudyLog log) {
        long result = 0;
        try {
            // insert returns the new row ID, or -1 when SQLite rejects the row; a result of 0
            // means no insert was attempted because the database could not be opened or log was
            // null.
            if (openDatabase() && database != null && log != null) {
                ContentValues cv = toContentValues(log);
                result = database.insert(TABLE_NAME, null, cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    // 更新记录
    private int updateRecord(StudyLog log) {
        int result = 0;
        if (log != null && log.getLogId() > 0) {
            try {
                if (openDatabase() && database != null) {
                    ContentValues values = toContentValues(log);
                    result = database.update(TABLE_NAME, values, "log_id = ?", new String[] { Long.toString(log.getLogId()) });
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return result;
    }

    private int deleteAll() {
        int result = 0;
        try {
            if (openDatabase() && database != null) {
                result = database.delete(TABLE_NAME, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    private int deleteByBookId(long bookId) {
        int result = 0;
        try {
            if (openDatabase() && database != null && bookId > 0) {
                // bookId is a long, so concatenation yields a numeric clause such as 'book_id =
                // 7'; an id of 0 or below skips the delete.
                result = database.delete(TABLE_NAME, "book_id = " + bookId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    public long sumStudyTimesByType(int type) {
        long result = 0;
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                // The lower date bound is 0, so every row of the type whose create_date is 0 or
                // more counts. SQL sum over no matching rows yields NULL, not 0.
                cursor = database.rawQuery("select sum(study_times) from " + TABLE_NAME + " where study_type = ? and create_date >= ?", new String[] { Integer.toString(type), Integer.toString(0) });
                // An aggregate without GROUP BY always returns exactly one row, which moveToFirst
                // positions on before column 0 is read.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    result = cursor.getLong(0);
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
        return result;
    }

    private long sumStudyTimesByTypeAndDate(int type, int date) {
        long result = 0;
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                // Same sum as sumStudyTimesByType, but limited to rows whose create_date equals
                // date exactly.
                cursor = database.rawQuery("select sum(study_times) from " + TABLE_NAME + " where study_type = ? and create_date = ?", new String[] { Integer.toString(type), Integer.toString(date) });
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    result = cursor.getLong(0);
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
        return result;
    }

    /**
     * Each caller follows this with closeDatabase in its finally block, keeping the helper's
     * reference count matched.
     */
    private boolean openDatabase() {
        boolean result = false;
        try {
            StudyDbHelper helper = StudyDbHelper.getInstance(context);
            database = helper.openDatabase();
            result = database != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true once the helper's closeDatabase returns, whether or not the connection was
     * actually closed.
     */
    private boolean closeDatabase() {
        boolean result = false;
        try {
            StudyDbHelper helper = StudyDbHelper.getInstance(context);
            helper.closeDatabase();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
