package com.jaldeno.tool.upload.util;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * File facts used by the uploaders.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static boolean isFileExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Size in bytes; 0 for a missing file.
     */
    public static long fileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0L;
    }

    /**
     * Last path segment, for example "a.mp4" for "/x/y/a.mp4".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * Lower-case extension without the dot ("mp4"); "" when there is none.
     */
    public static String getFileType(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }
}
