package com.weldelix.mediasourcelib.util;

import com.weldelix.mediasourcelib.model.MediaFileUtils;

/**
 * The file type helper as the template gallery calls it: type codes by extension, and the video
 * check by code or directly by path (or url).
 */
public final class MediaFileUtils2 {

    private MediaFileUtils2() {
    }

    public static int GetFileMediaType(String path) {
        return MediaFileUtils.GetFileMediaType(stripQuery(path));
    }

    public static boolean IsVideoFileType(int fileType) {
        return MediaFileUtils.IsVideoFileType(fileType);
    }

    public static boolean IsVideoFileType(String path) {
        return IsVideoFileType(GetFileMediaType(path));
    }

    private static String stripQuery(String path) {
        if (path == null) {
            return null;
        }
        int query = path.indexOf('?');
        return query > 0 ? path.substring(0, query) : path;
    }
}
