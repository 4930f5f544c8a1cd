/*
 * Provides one process-wide SQLite helper for the study database and shares a single writable
 * connection among the DAOs by reference counting. Callers get the helper through getInstance and
 * pair each openDatabase with a closeDatabase. The first open fetches the database and the last
 * close releases it. The schema is built from four SQL resources.
 */
package com.bribevex.app.video.book2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrelor.android.tools.util.ToolUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class StudyDbHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    /**
     * Counts outstanding openDatabase calls; moving from 0 to 1 fetches the connection and
     * returning to 0 closes it.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private static StudyDbHelper instance = null;
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "STUDY_MANAGER.db";

    private StudyDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public final SQLiteDatabase openDatabase() {
        synchronized (this) {
            if (openCount.incrementAndGet() == 1) {
                database = getWritableDatabase();
            }
            // Later callers receive the same object that the first open stored.
            return database;
        }
    }

    public final void closeDatabase() {
        synchronized (this)
        {
            if (openCount.decrementAndGet() == 0)
                database.close();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(ToolUtils.readResourceText("/res/raw/sql_book_table"));
        db.execSQL(ToolUtils.readResourceText("/res/raw/sql_media_table"));
        db.execSQL(ToolUtils.readResourceText("/res/raw/sql_word_history_table"));
        db.execSQL(ToolUtils.readResourceText("/res/raw/sql_study_log_table"));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from any older version discards all stored books, media, word history and
        // study logs before the tables are recreated.
        db.execSQL("drop table if exists book ");
        db.execSQL("drop table if exists media ");
        db.execSQL("drop table if exists word_history ");
        db.execSQL("drop table if exists study_log ");
        onCreate(db);
    }

    public synchronized static StudyDbHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; contexts passed later are ignored.
            instance = new StudyDbHelper(context);
        }
        return instance;
    }
}
