/*
 * A request's table is taken from the URI's first path segment and checked against an identifier
 * pattern. The schema is built lazily: insert and update call ensureColumns, which creates the
 * table and adds each missing column as TEXT before the write. knownTables caches the tables
 * already seen to exist, which saves sqlite_master lookups. tableExists and ensureColumns are
 * synchronized on the provider so that cache updates and schema changes do not interleave. Query,
 * delete and update on a missing table, and SQLite errors inside them, give an empty cursor or a
 * count of 0 rather than an exception.
 */
package com.taltalia.myeditor.datacenter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves the app's social data tables (SocialConstDef: content://AUTHORITY/&lt;table&gt;) from one
 * SQLite database ("social.db"). A table is created when first written, with an _id key and one
 * TEXT column per value written; columns written later are added. Queries on a table that does
 * not exist yet return an empty result. Changes notify observers of the table's URI.
 */
public class SocialContentProvider extends ContentProvider {

    private static final String DB_NAME = "social.db";

    private SQLiteOpenHelper helper;
    private final Set<String> knownTables = new HashSet<>();

    @Override
    public boolean onCreate() {
        // The helper's onCreate and onUpgrade do nothing at version 1; no schema is declared up
        // front because tables and columns come into being from the values written.
        helper = new SQLiteOpenHelper(getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The database itself is opened only by the first getWritableDatabase call in a request.
        return true;
    }

    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            throw new IllegalArgumentException("No table in " + uri);
        }
        String table = segments.get(0);
        // The name is spliced into SQL as a quoted identifier, so only letters, digits and
        // underscores not starting with a digit pass; "Task" passes, while "1Task" or "Task;x"
        // throw IllegalArgumentException.
        if (!table.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("Bad table name " + table);
        }
        return table;
    }

    private synchronized boolean tableExists(SQLiteDatabase db, String table) {
        // The cache only ever grows, so a table not yet created is looked up again on every call
        // until it exists.
        if (knownTables.contains(table)) {
            return true;
        }
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            boolean exists = c.moveToFirst();
            if (exists) {
                knownTables.add(table);
            }
            return exists;
        } finally {
            c.close();
        }
    }

    /**
     * Runs before every insert and update so the write never names a column the table lacks; with
     * null values only the table is ensured.
     */
    private synchronized void ensureColumns(SQLiteDatabase db, String table, ContentValues values) {
        if (!tableExists(db, table)) {
            // IF NOT EXISTS keeps this harmless if the table already exists in the database but is
            // not in the cache yet.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
            knownTables.add(table);
        }
        if (values == null) {
            return;
        }
        Set<String> columns = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (c.moveToNext()) {
                columns.add(c.getString(1).toLowerCase(Locale.US));
            }
        } finally {
            c.close();
        }
        for (String key : values.keySet()) {
            // Keys are spliced into ALTER TABLE as well, so the same identifier rule applies; a
            // bad key throws, but columns for earlier keys in the loop may already have been
            // added.
            if (!key.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                throw new IllegalArgumentException("Bad column name " + key);
            }
            if (!columns.contains(key.toLowerCase(Locale.US))) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + key + "\" TEXT");
                // Recording the new name stops a second ADD COLUMN when two keys differ only in
                // case, such as "Name" and "name".
                columns.add(key.toLowerCase(Locale.US));
            }
        }
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableOf(uri);
        if (!tableExists(db, table)) {
            // A table that was never written yields an empty cursor with the requested columns (or
            // just _id) instead of an SQL error.
            return new android.database.MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
        try {
            Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
            if (getContext() != null) {
                // Lets the cursor refresh when insert, update or delete call notifyChange on the
                // same URI.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return cursor;
        } catch (android.database.sqlite.SQLiteException e) {
            // a column asked for was never written
            return new android.database.MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always the directory type, one per table; for example, vnd.android.cursor.dir/Task.
        return "vnd.android.cursor.dir/" + tableOf(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableOf(uri);
        ensureColumns(db, table, values);
        // db.insert returns -1 on failure, which is passed on as a null URI with no notification.
        long id = db.insert(table, null, values == null ? new ContentValues() : values);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableOf(uri);
        if (!tableExists(db, table)) {
            return 0;
        }
        int count;
        try {
            // An empty selection is passed as null, which deletes every row of the table.
            count = db.delete(table, TextUtils.isEmpty(selection) ? null : selection, selectionArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            // A selection that names a column the table lacks raises SQLiteException, and this is
            // reported as zero rows deleted.
            return 0;
        }
        if (count > 0) {
            // Observers are notified only when rows actually changed.
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableOf(uri);
        // Unlike insert, update never creates the table and returns 0 when it is missing; missing
        // columns are still added before the write.
        if (!tableExists(db, table)) {
            return 0;
        }
        ensureColumns(db, table, values);
        int count;
        try {
            count = db.update(table, values, selection, selectionArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            return 0;
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
