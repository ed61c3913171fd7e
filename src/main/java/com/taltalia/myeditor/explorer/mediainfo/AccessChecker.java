package com.taltalia.myeditor.explorer.mediainfo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Looks up the title the media store records for a file (audio first, then video), by path.
 */
class AccessChecker {
    private Context context;

    AccessChecker(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The recorded title of the file, "" when there is none. */
    String findTitle(String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return "";
        }
        String title = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.TITLE, path);
        if (TextUtils.isEmpty(title)) {
            title = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.TITLE, path);
        }
        return title == null ? "" : title;
    }

    private String query(android.net.Uri uri, String column, String path) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column},
                    MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no media store access
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    void release() {
        context = null;
    }
}
