/*
 * SQLite helper for a per-name database file, named by appending "_im.db" to the given name. At
 * version 1 it creates the uers and new_friends_msgs tables and has no upgrade steps.
 */
package com.taltalia.myeditor.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ImDatabaseHelper extends SQLiteOpenHelper {
    public ImDatabaseHelper(Context context, String name) {
        super(context, buildDatabaseName(name), null, 1);
    }

    private static String buildDatabaseName(String name) {
        // String.valueOf turns a null name into "null", giving "null_im.db".
        return new StringBuilder(String.valueOf(name)).append("_im.db").toString();
    }

    public void closeDB() {
        try {
            // getWritableDatabase opens or creates the database if needed before it is closed, and
            // any failure is printed and swallowed.
            getWritableDatabase().close();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE uers (nick TEXT, username TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
