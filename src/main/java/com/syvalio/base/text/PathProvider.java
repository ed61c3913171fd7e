package com.syvalio.base.text;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files: the app's external files folder (the internal one when no
 * external storage is mounted), its cache folder, and the shared public folders.
 */
public final class PathProvider {

    private PathProvider() {
    }

    /**
     * The app's own storage folder; created when missing.
     */
    public static File getStorageDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Absolute path of {@link #getStorageDir(Context)}; the app's folders ("VideoEditor/...")
     * live under it.
     */
    public static String getRootPath(Context context) {
        return getStorageDir(context).getAbsolutePath();
    }

    public static File getCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A shared public folder such as {@link Environment#DIRECTORY_DCIM}.
     */
    public static File getPublicDir(Context context, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (dir == null) {
            dir = new File(getStorageDir(context), type);
        }
        return dir;
    }
}
