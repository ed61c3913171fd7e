package com.taltalia.myeditor.common.bitmapfun;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.common.ExAsyncTask;

import java.io.File;

public class DiskLruCache {
    private static File cacheDir;

    /**
     * Walks the tree recursively and deletes only plain files last modified more than intervel
     * milliseconds ago. Directories are kept. For example, intervel 86400000 removes files
     * untouched for a day.
     */
    private static void deleteExpiredFiles(File cacheDir, long intervel) {

        File[] files = cacheDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        long currentStamp = System.currentTimeMillis();
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null) {
                continue;
            }

            try {
                if (files[i].exists()) {
                    if (files[i].isDirectory()) {
                        deleteExpiredFiles(files[i], intervel);

                    } else {
                        // Strict comparison, so a file exactly intervel old is kept.
                        if (files[i].lastModified() + intervel < currentStamp) {
                            files[i].delete();

                        }
                    }
                }
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Returns at once. Deletion runs later on the task's background thread.
     */
    public static void clearCache(Context context, String uniqueName, final long intervel) {

        deleteExpiredFilesAsync(DiskLruCache.getDiskCacheDir(context, uniqueName), intervel);
    }

    /**
     * exec {@link #deleteExpiredFiles(File, long)} in async way<br>
     * 异步 delete expired files 的方法
     */
    private static void deleteExpiredFilesAsync(File cacheDir, final long intervel) {

        if (cacheDir == null) {
            return;
        }

        // The directory goes in as the task parameter and intervel is captured by the closure.
        new ExAsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                File cacheDir = (File) params[0];
                if (cacheDir == null) {
                    return null;
                }
                DiskLruCache.deleteExpiredFiles(cacheDir, intervel);

                return null;
            }

        }.execute(cacheDir);
    }

    /**
     * Creates a unique subdirectory of the designated app cache directory.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {

        String cachePath = null;

        // The base is always the ".thumbnail" folder under the app cache directory. uniqueName
        // adds a subfolder only when it is non-empty.
        cachePath = Utils.getExternalCacheDir(context).getPath() + File.separator + ".thumbnail";            

        if (!TextUtils.isEmpty(uniqueName)) {
            cachePath = cachePath + File.separator + uniqueName;
        }

        return new File(cachePath);
    }
}
