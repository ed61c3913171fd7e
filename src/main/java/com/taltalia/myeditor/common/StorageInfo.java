/*
 * Finds and caches the primary external storage root and the root of the first secondary external
 * files dir. Each getter calls the synchronized load, which looks up once until clear resets the
 * cache. attachApplication must come before the first load, or the removable root stays null until
 * clear.
 */
package com.taltalia.myeditor.common;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * The device's storage roots: the main (primary external) storage and, where one is mounted, a
 * removable one. Looked up once and cached until clear().
 */
public class StorageInfo {

    private static Application sApplication;
    private static String sMainStorage;
    private static String sExtStorage;
    private static boolean sLoaded = false;

    public static void attachApplication(Application application) {
        sApplication = application;
    }

    public static synchronized void clear() {
        sLoaded = false;
        sMainStorage = null;
        sExtStorage = null;
    }

    private static synchronized void load() {
        if (sLoaded) {
            return;
        }
        sMainStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        sExtStorage = null;
        if (sApplication != null) {
            File[] dirs = sApplication.getExternalFilesDirs(null);
            if (dirs != null) {
                // Index 0 of getExternalFilesDirs is the primary storage, so the search starts at
                // 1; null entries, storage not currently available, are skipped.
                for (int i = 1; i < dirs.length; i++) {
                    File dir = dirs[i];
                    if (dir == null) {
                        continue;
                    }
                    // <root>/Android/data/<package>/files -> <root>
                    String path = dir.getAbsolutePath();
                    int idx = path.indexOf(File.separator + "Android" + File.separator);
                    // idx > 0 also rejects a match at position 0, in which case the whole path is
                    // kept.
                    sExtStorage = idx > 0 ? path.substring(0, idx) : path;
                    break;
                }
            }
        }
        sLoaded = true;
    }

    public static String getMainStorage() {
        load();
        return sMainStorage;
    }

    public static String getExtStorage() {
        load();
        return sExtStorage;
    }

    public static String getStorageRootPath() {
        return getMainStorage();
    }
}
