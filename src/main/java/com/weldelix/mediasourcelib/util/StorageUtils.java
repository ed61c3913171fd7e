package com.weldelix.mediasourcelib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directories the gallery saves into.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The public external directory of the given type (for example Environment.DIRECTORY_DCIM).
     * When external storage is not mounted, the app's own external (or internal) files directory
     * of that type is used instead. The directory is created when missing.
     */
    public static File getExternalDir(Context context, String type) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStoragePublicDirectory(type);
        }
        if (dir == null && context != null) {
            dir = context.getExternalFilesDir(type);
            if (dir == null) {
                dir = new File(context.getFilesDir(), type == null ? "" : type);
            }
        }
        if (dir == null) {
            dir = new File(type == null ? "" : type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
