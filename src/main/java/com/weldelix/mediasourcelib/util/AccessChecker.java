package com.weldelix.mediasourcelib.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks of the media library.
 */
public final class AccessChecker {

    private AccessChecker() {
    }

    /** True when the path names an existing file (not a directory). */
    public static boolean isFileExisted(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }
}
