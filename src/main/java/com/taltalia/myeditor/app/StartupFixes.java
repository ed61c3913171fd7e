package com.taltalia.myeditor.app;

import android.content.Context;

import com.taltalia.myeditor.common.CommonConfigure;

import java.io.File;

/**
 * Repairs left over from an earlier run, applied when the home screen starts: a half-written
 * temporary export folder is removed.
 */
public class StartupFixes {

    public static void apply(Context context) {
        if (context == null) {
            return;
        }
        File temp = new File(CommonConfigure.getIns().APP_PRIVATE_ROOT_PATH, ".temponly");
        deleteRecursively(temp);
    }

    private static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
