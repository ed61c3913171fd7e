package com.weldelix.mediasourcelib.model;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The media source library's name for the app's file type helper
 * ({@link com.taltalia.myeditor.common.MediaFileUtils}): the same type codes and lookups, plus
 * the GIF check the gallery uses.
 */
public class MediaFileUtils extends com.taltalia.myeditor.common.MediaFileUtils {

    /** Type code of .gif files in {@link #GetFileMediaType(String)}. */
    public static final int FILE_TYPE_GIF = 302;

    /** True when the path ends in .gif (any case). */
    public static boolean IsGifFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (GetFileMediaType(path) == FILE_TYPE_GIF) {
            return true;
        }
        // Urls may carry a query after the extension, e.g. ".../giphy.gif?cid=1".
        String lower = path.toLowerCase(Locale.US);
        int query = lower.indexOf('?');
        if (query > 0) {
            lower = lower.substring(0, query);
        }
        return lower.endsWith(".gif");
    }
}
