/*
 * In-memory SourceInfoStore backed by a thread-safe map; entries stay until release clears them.
 */
package com.taltalia.xyvideoplayer.proxy.storage;

import com.taltalia.xyvideoplayer.proxy.SourceInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Source info kept in memory for the life of the process.
 */
public class SourceInfoStorage implements SourceInfoStore {

    private final ConcurrentHashMap<String, SourceInfo> infos = new ConcurrentHashMap<>();

    /**
     * Each call returns a new, empty store.
     */
    public static SourceInfoStore createDefault() {
        return new SourceInfoStorage();
    }

    @Override
    public SourceInfo get(String url) {
        return url == null ? null : infos.get(url);
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
        // Null keys or values are skipped, since ConcurrentHashMap rejects nulls; get with a null
        // URL likewise returns null.
        if (url != null && sourceInfo != null) {
            infos.put(url, sourceInfo);
        }
    }

    @Override
    public void release() {
        infos.clear();
    }
}
