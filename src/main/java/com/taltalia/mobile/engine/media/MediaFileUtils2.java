package com.taltalia.mobile.engine.media;

import java.io.File;

/**
 * Keeps the media scanner out of work folders with a ".nomedia" file.
 */
public class MediaFileUtils2 {
    public static boolean createNoMediaFileInPath(String dir) {
        if (dir == null) {
            return false;
        }
        File folder = new File(dir);
        folder.mkdirs();
        File marker = new File(folder, ".nomedia");
        try {
            return marker.exists() || marker.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }
}
