/*
 * Lazily works out the directory for AI model files and caches it in static fields. It prefers the
 * app's external files directory, falls back to the internal files directory, and appends
 * ".QEngine/.aiModel/". getModelDir holds the class lock, so concurrent first calls run init only
 * once.
 */
package com.dordeno.mobile.component.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class AIModelPath {
    private static String baseDir = null;
    private static String modelDir = null;

    public AIModelPath() {
    }

    public static String getModelDir(Context context) {
        synchronized(AIModelPath.class) {
            if (TextUtils.isEmpty(modelDir)) {
                init(context);
            }

            return modelDir;
        }
    }

    /**
     * The context is used only on the first call. The directory is built as a string and is not
     * created on disk here.
     */
    private static void init(Context context) {
        File file = context.getExternalFilesDir((String)null);
        if (null != file) {
            baseDir = file.getAbsolutePath();
            if (!TextUtils.isEmpty(baseDir) && !baseDir.endsWith(File.separator)) {
                baseDir = baseDir + File.separator;
            }
        }

        // This branch runs when there is no external directory or its path is empty. For example,
        // a files path of /data/x/files becomes /data/x/files/.QEngine/.aiModel/.
        if (TextUtils.isEmpty(baseDir)) {
            baseDir = context.getFilesDir().getAbsolutePath();
            if (!baseDir.endsWith(File.separator)) {
                baseDir = baseDir + File.separator;
            }
        }

        if (!baseDir.endsWith(File.separator)) {
            baseDir = baseDir + File.separator;
        }

        modelDir = baseDir + ".QEngine/.aiModel/";
    }
}
