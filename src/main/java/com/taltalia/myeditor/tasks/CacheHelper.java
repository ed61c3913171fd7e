/*
 * Deletes everything inside the app's internal and external cache folders, while the two folders
 * themselves stay.
 */
package com.taltalia.myeditor.tasks;

import android.content.Context;

import java.io.File;

/**
 * The app's disposable cache files: release removes the cache folders' contents.
 */
public class CacheHelper {

    public static void release(Context context) {
        if (context == null) {
            return;
        }
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static void clear(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Subfolders are emptied first because File.delete only removes a directory once it is
            // empty.
            if (f.isDirectory()) {
                clear(f);
            }
            f.delete();
        }
    }
}
