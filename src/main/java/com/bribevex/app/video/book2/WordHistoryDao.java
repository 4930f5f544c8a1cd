/*
 * Keeps a history of looked-up words in the word_history table, storing each word with its
 * phonetic text, meaning, creation time and status. recordWord is the main entry point: it
 * truncates the word, looks it up with findByWord, then either refreshes the stored row's
 * create_time through updateRecord or inserts a new row through insertRecord. listRecent returns
 * up to 100 rows with the newest create_time, and deleteById removes one row. Each database call
 * opens and closes the shared StudyDbHelper connection around a single statement. Failures are
 * reported as 0, null or an empty list.
 */
package com.bribevex.app.video.book2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribevex.app.video.model.WordHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores looked-up words as WordHistory objects: phonetic is pho, meaning is des, and createTime
 * is create_time.
 */
public final class WordHistoryDao {
    private static final String TABLE_NAME = "word_history";
    private static final String[] COLUMNS = new String[] { "id","word","pho","des","create_time","status" };

    private Context context = null;
    /**
     * Assigned by each openDatabase call to the helper's shared connection; it is only used
     * between that open and the matching closeDatabase.
     */
    private SQLiteDatabase database = null;

    public WordHistoryDao(Context context) {
        this.context = context;
    }

    /**
     * id is left out of the values; updates find the row by record.getId() in the where clause
     * instead.
     */
    private static ContentValues toContentValues(WordHistory record) {
        ContentValues cv = null;
        if (record != null) {
            cv = new ContentValues();
            cv.put("word", record.getWord());
            cv.put("pho", record.getPhonetic());
            cv.put("des", record.getMeaning());
            cv.put("create_time", record.getCreateTime());
            cv.put("status", record.getStatus());
        }
        return cv;
    }

    /**
     * Column positions follow COLUMNS, which every query here passes as its projection; reordering
     * either one breaks the mapping, for example swapping pho and des.
     */
    private static WordHistory cursorToRecord(Cursor cursor) {
        WordHistory record = null;
        if (cursor != null) {
            record = new WordHistory();
            int index = 0;
            record.setId(cursor.getLong(index++)); //id
            record.setWord(cursor.getString(index++)); //word
            record.setPhonetic(cursor.getString(index++)); //pho
            record.setMeaning(cursor.getString(index++)); //des
            record.setCreateTime(cursor.getLong(index++)); //create_time
            record.setStatus(cursor.getInt(index++)); //status
        }
        return record;
    }

    private long insertRecord(WordHistory record) {
        long result = 0;
        try {
            if (openDatabase() && database != null && record != null) {
                ContentValues cv = toContentValues(record);
                // insert returns the new row ID, or -1 when SQLite rejects the row; 0 means the
                // insert was never attempted.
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
    private int updateRecord(WordHistory record) {
        int result = 0;
        // Records without a positive id, such as newly built ones, are never sent to the database.
        if (record != null && record.getId() > 0) {
            try {
                if (openDatabase() && database != null) {
                    ContentValues values = toContentValues(record);
                    result = database.update(TABLE_NAME, values, "id = ?", new String[] { Long.toString(record.getId()) });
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

    public int deleteById(long id) {
        int result = 0;
        try {
            if (openDatabase() && database != null && id > 0) {
                // id is a long, so the clause becomes a numeric comparison such as 'id = 12'; ids
                // of 0 or below skip the delete.
                result = database.delete(TABLE_NAME, "id = " + id, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    private WordHistory findByWord(String word) {
        WordHistory result = null;

        Cursor cursor = null;
        if (word != null && word.length() > 0) {
            try {
                if (openDatabase() && database != null) {
                    // If several rows share the word, only the first row the cursor returns is
                    // used.
                    cursor = database.query(TABLE_NAME, COLUMNS, "word = ?", new String[] { word }, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        WordHistory record = cursorToRecord(cursor);
                        result = record;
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
        return result;
    }

    public List listRecent() {
        List result = new ArrayList();
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                // The limit '100' caps the list at the 100 newest rows; rows with equal
                // create_time come back in no defined order.
                cursor = database.query(TABLE_NAME, COLUMNS, null, null, null, null, "create_time desc", "100");
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    WordHistory record = null;
                    do {
                        record = cursorToRecord(cursor);
                        result.add(record);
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
        return result;
    }

    private List queryAll() {
        List result = new ArrayList();
        Cursor cursor = null;
        try {
            if (openDatabase() && database != null) {
                cursor = database.query(TABLE_NAME, COLUMNS, null, null, null, null, null, null);
                // An empty table yields an empty list, never null.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    WordHistory record = null;
                    do {
                        record = cursorToRecord(cursor);
                        result.add(record);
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
        return result;
    }

    public long recordWord(String word, String pho, String des) {
        if (word != null && word.length() > 0) {
            // The lookup uses the same 40-character cut as the insert below, so a 45-character
            // word is stored, and later found, as its first 40 characters.
            WordHistory exist = findByWord(word.length() > 40 ? word.substring(0, 40) : word);
            if (exist != null) {
                exist.setCreateTime(System.currentTimeMillis());
                // Only create_time changes; the stored phonetic and meaning stay and the pho and
                // des arguments are ignored. This branch returns the count of updated rows, while
                // the insert branch returns a row ID.
                return updateRecord(exist);
            } else {
                WordHistory record = new WordHistory();
                String wordValue = word;
                if (wordValue != null && wordValue.length() > 40) {
                    wordValue = wordValue.substring(0, 40);
                }
                String phoValue = pho;
                if (phoValue != null && phoValue.length() > 40) {
                    phoValue = phoValue.substring(0, 40);
                }
                String desValue = des;
                // Meanings keep at most 190 characters and phonetics at most 40; a null pho or des
                // is stored as null.
                if (desValue != null && desValue.length() > 190) {
                    desValue = desValue.substring(0, 190);
                }
                record.setWord(wordValue);
                record.setPhonetic(phoValue);
                record.setMeaning(desValue);
                // New rows are stamped with the current wall-clock time in milliseconds, which
                // listRecent sorts on.
                record.setCreateTime(System.currentTimeMillis());
                return insertRecord(record);
            }
        }
        // Null or empty words are not recorded and return 0.
        return 0;
    }

    private boolean openDatabase() {
        boolean result = false;
        try {
            StudyDbHelper helper = StudyDbHelper.getInstance(context);
            // Each call raises the helper's reference count, so every path through the callers
            // reaches closeDatabase in a finally block.
            database = helper.openDatabase();
            result = database != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean closeDatabase() {
        boolean result = false;
        try {
            StudyDbHelper helper = StudyDbHelper.getInstance(context);
            // Lowers the helper's count; the shared connection closes only when this is the last
            // outstanding open.
            helper.closeDatabase();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
