/*
 * Key/value settings kept in the AppGeneral table and reached through a ContentResolver, with rows
 * matched on the key column and data held in the value column.
 */
package com.taltalia.myeditor.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taltalia.myeditor.datacenter.SocialConstDef;

public class AppGeneralStore {
    private static final Uri appGeneralUri = SocialConstDef.getTableUri("AppGeneral");

    /**
     * Upsert: updates the row for the key, and inserts a new row with both columns only when no
     * row was updated.
     */
    public static void saveValue(ContentResolver cr, String type, String value) {
        ContentValues cv = new ContentValues();
        cv.put("value", value);
        if (cr.update(SocialConstDef.getTableUri("AppGeneral"), cv, "key = ?", new String[]{type}) == 0) {
            cv.put("key", type);
            cr.insert(SocialConstDef.getTableUri("AppGeneral"), cv);
        }
    }

    public static String getCurAccount(Context context) {
        // Reads the entry stored under the AppCurAccount key.
        return queryValue(context.getContentResolver(), "AppCurAccount");
    }

    /**
     * Returns the value of the first matching row, or the empty string when the query yields no
     * cursor, no row or throws.
     */
    public static String queryValue(ContentResolver cr, String type) {
        String value = "";
        Cursor cursor = null;
        try {
            cursor = cr.query(appGeneralUri, new String[]{"value"}, "key = ?", new String[]{type}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Falls back to the empty value.
        }
        return value;
    }
}
