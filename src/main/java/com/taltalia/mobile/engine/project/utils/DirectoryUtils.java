/*
 * Deletes a file or folder tree depth first and returns whether the top path itself was removed.
 */
package com.taltalia.mobile.engine.project.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Deletes a folder with everything in it.
 */
public class DirectoryUtils {
    public static boolean deleteDirectory(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        // Only this result is returned; a child that failed to delete leaves its folder non-empty,
        // so that folder's delete returns false.
        return f.delete();
    }
}
