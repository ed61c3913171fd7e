package com.taltalia.mobile.engine.base.utils;

import android.text.TextUtils;

import java.io.File;

/** Files the engine reads. */
public class EngineFileUtils {

    /** A regular file is at path. */
    public static boolean isFileExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
