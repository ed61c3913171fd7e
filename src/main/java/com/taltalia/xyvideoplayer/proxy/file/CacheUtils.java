/*
 * Static file helpers for the video cache: length lookup, refreshing a file's modification time
 * for LRU ordering, and creating the cache folder.
 */
package com.taltalia.xyvideoplayer.proxy.file;

import com.taltalia.xyvideoplayer.proxy.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File helpers of the video cache.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * Length of the cached file; 0 when it does not exist yet.
     */
    public static long getFileLength(File file) throws ProxyCacheException {
        if (file == null) {
            throw new ProxyCacheException("Cache file is null");
        }
        // A missing file reads as 0 bytes; only a null reference is an error.
        return file.exists() ? file.length() : 0L;
    }

    public static void setLastModifiedNow(File file) throws IOException {
        // A missing file is left alone, with no error.
        if (file.exists()) {
            long now = System.currentTimeMillis();
            if (!file.setLastModified(now)) {
                // Some file systems refuse setLastModified; rewriting the last byte updates it.
                long length = file.length();
                // An empty file has no byte to rewrite, so its time stays as it was.
                if (length == 0) {
                    return;
                }
                // Mode "rwd" writes the byte straight to storage, so rewriting the same value
                // updates the modification time without changing the content.
                try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                    raf.seek(length - 1);
                    byte last = raf.readByte();
                    raf.seek(length - 1);
                    raf.write(last);
                }
            }
        }
    }

    public static void makeDir(File dir) throws IOException {
        // An existing non-directory is an error; mkdirs also creates any missing parent folders.
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IOException("File " + dir + " is not directory!");
            }
        } else if (!dir.mkdirs()) {
            throw new IOException("Directory " + dir + " can't be created");
        }
    }
}
