/*
 * Opens the SQLite file ut.db at schema version 2, which holds one log table, and shares a single
 * open connection among callers. getWritableDatabase counts each caller that receives a
 * connection, and release uncounts it. When the count reaches zero, release schedules IdleDbCloser
 * on TaskScheduler's thread. Each non-null result should be paired with one release so that the
 * count can reach zero. Once SQLite reports corruption, a static flag stops any new connection
 * from being opened.
 */
package com.alibaba.mtl.log.c;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.mtl.log.d.SdkLogger;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

class SqliteLogHelper extends SQLiteOpenHelper {
    // Closes the shared database once no caller holds a reference to it
    class IdleDbCloser implements Runnable {
        @Override
        public void run() {
            // Holding the helper's lock makes this check-and-close atomic with getWritableDatabase
            // and release, so a reference taken in the meantime keeps the database open.
            synchronized (SqliteLogHelper.this) {
                try {
                    if (SqliteLogHelper.this.refCount.get() == 0 && SqliteLogHelper.this.database != null) {
                        SqliteLogHelper.this.database.close();
                        SqliteLogHelper.this.database = null;
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * The shared connection is null before the first getWritableDatabase call and again after the
     * idle closer has run.
     */
    private SQLiteDatabase database;
    private static DatabaseErrorHandler corruptionHandler = new DatabaseErrorHandler() {
        @Override
        public void onCorruption(SQLiteDatabase dbObj) {
            SdkLogger.log("SqliteHelper","DatabaseErrorHandler onCorruption");
            // The flag is static, so after corruption getWritableDatabase returns null on every
            // helper once the current connection is closed or if none is open.
            SqliteLogHelper.corrupted = true;
        }
    };
    private static boolean corrupted;
    /**
     * Counts the callers holding the connection from getWritableDatabase that have not yet called
     * release.
     */
    private AtomicInteger refCount = new AtomicInteger();
    /**
     * Holds the pending idle close, which is replaced each time the count drops to zero.
     */
    private Future<?> closeTask;
    private IdleDbCloser idleCloser = new IdleDbCloser();
    /**
     * String.format fills in the table, the order column and the limit; for example log, _id and
     * 100 give SELECT * FROM log ORDER BY _id ASC LIMIT 100.
     */
    String queryTemplate = "SELECT * FROM %s ORDER BY %s ASC LIMIT %s";

    SqliteLogHelper(Context context) {
        // A version 1 file passes through onUpgrade before it is used.
        super(context, "ut.db", null, 2, corruptionHandler);
    }

    // Once the last reference is released, the database is closed after 30 seconds of idleness
    public void release(SQLiteDatabase db) {
        synchronized (this) {
            if (db != null) {
                try {
                    // Only the release that drops the count to zero schedules a close.
                    // cancel(false) drops an earlier pending close without interrupting one
                    // already running, so the delay restarts.
                    if (refCount.decrementAndGet() == 0) {
                        if (this.closeTask != null) {
                            this.closeTask.cancel(false);
                        }
                        // With a null first argument, schedule2 cancels nothing and only schedules
                        // the closer.
                        this.closeTask = TaskScheduler.getInstance().schedule2(null, this.idleCloser, 30000L);
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            try {
                if (database == null) {
                    // Nothing is counted on this path, and release(null) does nothing, so null
                    // results need no matching release.
                    if (corrupted) {
                        return null;
                    }
                    database = super.getWritableDatabase();
                }
                // The count rises only when a connection is held. If super throws, the catch skips
                // this step and the method returns null.
                refCount.incrementAndGet();
            } catch (Throwable th) {
            }
            return database;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // New files get the _index column here, while onUpgrade adds it to version 1 files.
            db.execSQL("CREATE TABLE IF NOT EXISTS log (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT,priority TEXT, streamId TEXT, time TEXT, content TEXT, _index TEXT )");
        } catch (Throwable th) {
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // Sets rollback-journal mode with deletion of the journal file. A failure is ignored,
            // and the null-checked cursor is still closed.
            cursor = db.rawQuery("PRAGMA journal_mode=DELETE", null);
        } catch (Throwable th) {
        }
        closeCursor(cursor);
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to 2 is handled; any other pair leaves the schema as it is.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                db.execSQL("ALTER TABLE log ADD COLUMN _index TEXT ");
            } catch (Throwable t) {
              SdkLogger.logError("SqliteHelper", "DB Upgrade Error", t);
            }
        }
    }
}
