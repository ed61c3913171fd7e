/*
 * Opens the single SQLite database that holds upload resume records. It creates the S3UploadTask
 * table on first open and adds the cloud_type column when upgrading from version 1.
 */
package com.jaldeno.tool.upload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDbHelper extends SQLiteOpenHelper {

    /**
     * Set once via setAppContext; getInstance can't build the helper before then.
     */
    public static Context appContext;
    private static volatile UploadDbHelper instance;

    private UploadDbHelper(Context context) {
        // Schema version 2; raising it runs onUpgrade on databases created earlier.
        super(context, "file_upload.db", null, 2);
    }

    public static UploadDbHelper getInstance() {
        if (instance == null) {
            synchronized (UploadDbHelper.class) {
                if (instance == null && appContext != null) {
                    instance = new UploadDbHelper(appContext);
                }
            }
        }
        // Still null here while appContext is unset.
        return instance;
    }

    public static void setAppContext(Context context) {
        if(appContext==null){
            synchronized (UploadDbHelper.class) {
                if (appContext==null && context != null) {
                    // The application context is kept, so the static field never holds the
                    // caller's own context. The first non-null context wins, and later calls
                    // change nothing.
                    appContext = context.getApplicationContext();
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UploadTaskDao.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rows from version 1 get cloud_type 5; fresh databases already have the column from
        // createTableSql.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE S3UploadTask "
                    + "ADD COLUMN cloud_type INTEGER DEFAULT 5;");
        }
    }
}
