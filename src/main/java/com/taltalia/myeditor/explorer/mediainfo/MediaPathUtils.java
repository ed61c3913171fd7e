/*
 * Builds the lists of shared-storage folders that a manual scan walks for music, video and photos.
 * Each list is a fixed set of names resolved against the external storage root and filtered by
 * existing(), so the result differs from device to device. getAdditionalScanDirs subtracts a given
 * list from the photo folders.
 */
package com.taltalia.myeditor.explorer.mediainfo;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folders of the shared storage a manual media scan walks through. Only folders that exist are
 * returned, as absolute paths.
 */
public class MediaPathUtils {

    private static List<String> existing(String... names) {
        List<String> dirs = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            return dirs;
        }
        for (String name : names) {
            // An empty name stands for the storage root itself. The contains check drops a folder
            // that two names resolve to, so each absolute path appears once.
            File dir = name.isEmpty() ? root : new File(root, name);
            if (dir.isDirectory() && !dirs.contains(dir.getAbsolutePath())) {
                dirs.add(dir.getAbsolutePath());
            }
        }
        return dirs;
    }

    public static List<String> getMusicScanDirs() {
        return existing(Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS, "Audio", "Recordings",
                Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_NOTIFICATIONS, "Android/media");
    }

    public static List<String> getVideoScanDirs() {
        return existing(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS,
                "Video", "Android/media");
    }

    public static List<String> getPhotoScanDirs() {
        return existing(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS,
                "Screenshots");
    }

    /** The photo folders that are not already among the given folders. */
    public static List<String> getAdditionalScanDirs(List<String> alreadyListed) {
        List<String> result = new ArrayList<>();
        // Matching is exact equality of absolute paths. For example, with the DCIM and Downloads
        // folders already listed, only Pictures and Screenshots come back, and only those that
        // exist. A null list returns every photo folder.
        for (String dir : getPhotoScanDirs()) {
            if (alreadyListed == null || !alreadyListed.contains(dir)) {
                result.add(dir);
            }
        }
        return result;
    }
}
