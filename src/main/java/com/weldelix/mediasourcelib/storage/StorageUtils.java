package com.weldelix.mediasourcelib.storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the media library may write: the device's main (primary external) storage and, when
 * mounted, a second external storage. Paths end with a separator.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The primary external storage root ("/storage/emulated/0/"), or null when not mounted. */
    public static String getMainStorage() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : withSeparator(dir.getAbsolutePath());
    }

    /**
     * A secondary storage root named by the SECONDARY_STORAGE environment variable, when it exists
     * and can be written; otherwise null.
     */
    public static String getExtStorage() {
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary == null || secondary.isEmpty()) {
            return null;
        }
        for (String path : secondary.split(":")) {
            File dir = new File(path);
            if (dir.isDirectory() && dir.canWrite()) {
                return withSeparator(dir.getAbsolutePath());
            }
        }
        return null;
    }

    static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
