/*
 * Reads and writes string values by key in the AppSettings table through a ContentResolver, using
 * the "key" and "value" columns.
 */
package com.taltalia.myeditor.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.taltalia.myeditor.datacenter.SocialConstDef;

/**
 * Key/value settings of the app kept in the social data table "AppSettings".
 */
public class AppSettingsTable {

    private static final String TABLE = "AppSettings";

    /**
     * "" when the key has no value.
     */
    public static String getValue(ContentResolver resolver, String key) {
        Cursor c = null;
        try {
            c = resolver.query(SocialConstDef.getTableUri(TABLE), new String[]{"value"}, "key = ?", new String[]{key}, null);
            // Only the first matching row counts; a missing row, a null value or any exception
            // during the query all give the empty string.
            if (c != null && c.moveToFirst()) {
                String v = c.getString(0);
                return v == null ? "" : v;
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return "";
    }

    public static void setValue(ContentResolver resolver, String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("value", value);
        // Updates the existing row first, and inserts a new row with the key only when no row was
        // updated.
        if (resolver.update(SocialConstDef.getTableUri(TABLE), cv, "key = ?", new String[]{key}) == 0) {
            cv.put("key", key);
            resolver.insert(SocialConstDef.getTableUri(TABLE), cv);
        }
    }
}
