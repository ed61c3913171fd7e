package com.taltalia.xyvideoplayer.proxy.file;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the cache folder within its limit; told whenever a cache file is used.
 */
public interface DiskUsage {
    void touch(File file) throws IOException;
}
