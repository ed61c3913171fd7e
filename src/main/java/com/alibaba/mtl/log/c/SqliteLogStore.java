/*
 * Keeps LogEvent records in the "log" table. Each operation gets the writable database from
 * SqliteLogHelper, works on it and hands it back with helper.release in a finally block, so a path
 * that got a database gives it back even when a step throws. Batch inserts and deletes each run in
 * one transaction. Errors are caught and turned into false, zero, an empty list or nothing.
 */
package com.alibaba.mtl.log.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.mtl.log.model.LogEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link LogStore} on the "log" table of ut.db ({@link SqliteLogHelper}). Query and delete take
 * their values as SQL parameters.
 */
public class SqliteLogStore implements LogStore {

    /**
     * Every method pairs helper.getWritableDatabase with helper.release on this one helper.
     */
    private final SqliteLogHelper helper;

    public SqliteLogStore(Context context) {
        // The application context is used so the helper does not hold a shorter-lived context such
        // as an activity.
        this.helper = new SqliteLogHelper(context.getApplicationContext());
    }

    @Override
    public boolean insertLogs(List<LogEvent> sampleData) {
        // A null or empty batch counts as success and does no database work.
        if (sampleData == null || sampleData.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // When no database is available, the method returns without opening a transaction, so
        // there is nothing to end or release.
        if (db == null) {
            return false;
        }
        // Stays true only if no insert returned a negative row id and nothing threw.
        boolean ok = true;
        try {
            db.beginTransaction();
            for (LogEvent event : sampleData) {
                ContentValues values = new ContentValues();
                values.put("eventId", event.eventId);
                values.put("priority", event.priority);
                values.put("streamId", event.streamId);
                values.put("time", event.time);
                values.put("content", event.content);
                values.put("_index", event._index);
                long id = db.insert("log", null, values);
                // db.insert returns -1 for a failed row. The loop goes on, and the rows that did
                // insert are still committed, because setTransactionSuccessful is reached.
                if (id < 0) {
                    ok = false;
                } else {
                    // The new row id is written back into the event, so deleteLogs can later find
                    // the row by _id.
                    event._id = id;
                }
            }
            // If an exception is thrown before this line, the transaction is never marked
            // successful and endTransaction rolls back every insert of the batch.
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            ok = false;
        } finally {
            // endTransaction has its own guard so that an error there cannot skip helper.release.
            try {
                db.endTransaction();
            } catch (Throwable ignored) {
            }
            helper.release(db);
        }
        return ok;
    }

    @Override
    public int deleteLogs(List<LogEvent> sampleData) {
        if (sampleData == null || sampleData.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        // Sums the rows removed per event, so an event whose _id matches no row adds 0.
        int count = 0;
        try {
            db.beginTransaction();
            for (LogEvent event : sampleData) {
                // Matches on _id, so the events must carry the row ids set by insertLogs or
                // queryLogs.
                count += db.delete("log", "_id=?", new String[]{String.valueOf(event._id)});
            }
            db.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            try {
                db.endTransaction();
            } catch (Throwable ignored) {
            }
            helper.release(db);
        }
        return count;
    }

    /**
     * Oldest first; all events when eventId is empty.
     */
    @Override
    public List<LogEvent> queryLogs(String eventId, int fetchSize) {
        // Rows read before an error stay in the list, so the result can be partial. It is empty
        // when there is no database.
        List<LogEvent> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            // A negative fetchSize is clamped, so -5 becomes LIMIT "0" and no rows come back.
            String limit = String.valueOf(Math.max(0, fetchSize));
            // TextUtils.isEmpty is true for both null and "", so either value selects every event.
            if (TextUtils.isEmpty(eventId)) {
                cursor = db.query("log", null, null, null, null, null, "_id ASC", limit);
            } else {
                cursor = db.query("log", null, "eventId=?", new String[]{eventId}, null, null, "_id ASC", limit);
            }
            while (cursor.moveToNext()) {
                LogEvent event = new LogEvent();
                event._id = cursor.getLong(cursor.getColumnIndex("_id"));
                event.eventId = cursor.getString(cursor.getColumnIndex("eventId"));
                event.priority = cursor.getString(cursor.getColumnIndex("priority"));
                event.streamId = cursor.getString(cursor.getColumnIndex("streamId"));
                event.time = cursor.getString(cursor.getColumnIndex("time"));
                event.content = cursor.getString(cursor.getColumnIndex("content"));
                event._index = cursor.getString(cursor.getColumnIndex("_index"));
                result.add(event);
            }
        } catch (Throwable ignored) {
        } finally {
            // Runs even when the query threw; then closeCursor receives null.
            helper.closeCursor(cursor);
            helper.release(db);
        }
        return result;
    }

    /**
     * Stores a single event (priority 3) with the given id and content.
     */
    @Override
    public void save(String what, String value) {
        List<LogEvent> one = new ArrayList<>();
        // Priority is fixed to "3" and the time is the current clock value.
        one.add(new LogEvent(what, "3", value, System.currentTimeMillis()));
        // Whether the insert succeeded is not reported to the caller.
        insertLogs(one);
    }

    @Override
    public void clear() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            // With no where clause, every row of the table is deleted.
            db.delete("log", null, null);
        } catch (Throwable ignored) {
        } finally {
            helper.release(db);
        }
    }

    /**
     * Deletes the oldest events so that at most maxSize remain.
     */
    @Override
    public void trimTo(int maxSize) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            // The subquery keeps the maxSize rows with the highest _id. For example, with ids 1 to
            // 10 and maxSize 3, rows 8, 9 and 10 stay and rows 1 to 7 go. A maxSize of 0 or less
            // becomes LIMIT 0, which deletes everything.
            db.delete("log", "_id NOT IN (SELECT _id FROM log ORDER BY _id DESC LIMIT ?)",
                    new String[]{String.valueOf(Math.max(0, maxSize))});
        } catch (Throwable ignored) {
        } finally {
            helper.release(db);
        }
    }

    @Override
    public int count() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM log", null);
            // COUNT(*) yields one row; 0 is returned if that row is missing or the query fails.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Throwable t) {
            return 0;
        } finally {
            helper.closeCursor(cursor);
            helper.release(db);
        }
    }
}
