/*
 * Enforces a byte budget on one cache folder: the used file's time is refreshed, then other files
 * are removed oldest first until the total fits.
 */
package com.taltalia.xyvideoplayer.proxy.file;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Marks a used file as newest (modification time) and then deletes the least recently used files
 * until the folder is within {@code maxSize} bytes.
 */
public class TotalSizeLruDiskUsage implements DiskUsage {

    private final long maxSize;

    public TotalSizeLruDiskUsage(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }

    @Override
    public void touch(File file) throws IOException {
        CacheUtils.setLastModifiedNow(file);
        File dir = file.getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        // Oldest modification time first, so deletion starts with the least recently used file.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // The touched file is never deleted, even when it alone exceeds the limit, and a failed
        // delete leaves the total unchanged. Example: limit 100 and files of 40, 50 and 30 bytes,
        // oldest first, total 120; deleting the 40-byte file leaves 80 and stops.
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            long length = f.length();
            if (!f.equals(file) && f.delete()) {
                total -= length;
            }
        }
    }
}
