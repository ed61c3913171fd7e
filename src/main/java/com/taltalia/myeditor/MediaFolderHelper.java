package com.taltalia.myeditor;

import android.content.Context;

import com.taltalia.myeditor.common.CommonConfigure;

import java.io.File;

/**
 * Creates the app's folders: the private data folders (kept out of the gallery with a .nomedia
 * file) and the folder exported videos are saved to.
 */
public class MediaFolderHelper extends StorageUtils {

    private static void mkdirs(String path) {
        if (path != null) {
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
    }

    /**
     * The private data folder (with its Templates/ and DCIM/ folders) and the default export folder.
     */
    public static void initDefaultFolders() {
        CommonConfigure configure = CommonConfigure.getIns();
        createNoMediaFileInPath(configure.APP_DATA_PATH);
        mkdirs(configure.APP_DATA_PATH + "Templates" + File.separator);
        mkdirs(configure.APP_DATA_DCIM_PATH);
        mkdirs(configure.APP_DEFAULT_EXPORT_PATH);
    }

    /**
     * The folder videos are saved to (the one chosen in settings or the default) and the app cache.
     */
    public static void initMediaFolders(Context context) {
        CommonConfigure configure = CommonConfigure.getIns();
        mkdirs(configure.getMediaSavePath());
        if (context != null) {
            mkdirs(configure.getAppCacheDir());
        }
    }
}
