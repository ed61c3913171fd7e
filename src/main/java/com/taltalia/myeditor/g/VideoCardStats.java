/*
 * Updates like, play and forward counts on VideoCard rows matching a puid and pver through the
 * ContentResolver; the table Uri is resolved lazily and cached.
 */
package com.taltalia.myeditor.g;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.myeditor.datacenter.SocialConstDef;

public class VideoCardStats {
    private static Uri tableUri;

    private static Uri getTableUri() {
        if (tableUri == null) {
            synchronized (VideoCardStats.class) {
                if (tableUri == null) {
                    tableUri = SocialConstDef.getTableUri("VideoCard");
                }
            }
        }
        return tableUri;
    }

    /**
     * Counts come as strings; null or empty ones leave that column unchanged.
     */
    public static void updateStats(ContentResolver resolver, String likes, String plays, String forwards, String puid, String pver) {
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(likes)) {
            cv.put("likes", likes);
        }
        if (!TextUtils.isEmpty(plays)) {
            cv.put("plays", plays);
        }
        if (!TextUtils.isEmpty(forwards)) {
            cv.put("forwards", forwards);
        }
        // No update is issued when all three counts are empty; likes "5" with null plays and
        // forwards writes only likes.
        if (cv.size() > 0) {
            resolver.update(getTableUri(), cv, "puid = ? AND pver = ?", new String[]{puid, pver});
        }
    }
}
