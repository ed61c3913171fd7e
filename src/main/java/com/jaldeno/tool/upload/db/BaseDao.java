/*
 * Base for table DAOs: takes the shared writable database from UploadDbHelper and offers
 * insert-or-replace plus thin transaction wrappers, which subclasses pair with endTransaction in a
 * finally block.
 */
package com.jaldeno.tool.upload.db;

import android.database.sqlite.SQLiteDatabase;

abstract class BaseDao<T> implements ValuesConverter<T> {

    protected SQLiteDatabase database;

    protected abstract String getTableName();

    public BaseDao() {
        // UploadDbHelper.getInstance() returns null until setAppContext has run, so constructing a
        // DAO earlier throws NullPointerException.
        database = UploadDbHelper.getInstance().getWritableDatabase();
    }

    public long insert(T data) {
        // replace overwrites a row with a clashing key instead of failing; it returns the row id,
        // or -1 on error.
        return database.replace(getTableName(), null, toContentValues(data));
    }

    protected void beginTransaction() {
        database.beginTransaction();
    }

    protected void endTransaction() {
        database.endTransaction();
    }

    protected void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }
}
