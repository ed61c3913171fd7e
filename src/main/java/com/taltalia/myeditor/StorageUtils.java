package com.taltalia.myeditor;

import java.io.File;
import java.io.IOException;

/**
 * Storage helpers of the app's folders.
 */
public class StorageUtils {

    /**
     * Puts a ".nomedia" file in the folder so the gallery does not index its pictures.
     */
    public static boolean createNoMediaFileInPath(String dir) {
        if (dir == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File noMedia = new File(folder, ".nomedia");
        try {
            return noMedia.exists() || noMedia.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
