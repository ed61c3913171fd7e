package com.taltalia.myeditor.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.taltalia.myeditor.datacenter.SocialConstDef;

/**
 * The studio (draft folder) of each account, in the social data table "StudioAccount": account
 * type, account name, description and the studio folder name.
 */
public class StudioAccountTable {

    private static final String TABLE = "StudioAccount";

    public static Uri insertAccount(ContentResolver resolver, int type, String name, String desc, String studioName) {
        ContentValues cv = new ContentValues();
        cv.put("type", String.valueOf(type));
        cv.put("name", name);
        cv.put("desc", desc);
        cv.put("studio", studioName);
        return resolver.insert(SocialConstDef.getTableUri(TABLE), cv);
    }

    /**
     * The studio folder of the account with this name, or (name null) of the first account of this
     * type; null when there is none.
     */
    public static String queryStudioName(ContentResolver resolver, String name, String type) {
        String selection;
        String[] args;
        if (name != null) {
            selection = "name = ?";
            args = new String[]{name};
        } else if (type != null) {
            selection = "type = ?";
            args = new String[]{type};
        } else {
            return null;
        }
        Cursor c = null;
        try {
            c = resolver.query(SocialConstDef.getTableUri(TABLE), new String[]{"studio"}, selection, args, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    public static int deleteAccount(ContentResolver resolver, String type) {
        return resolver.delete(SocialConstDef.getTableUri(TABLE), "type = ?", new String[]{type});
    }
}
