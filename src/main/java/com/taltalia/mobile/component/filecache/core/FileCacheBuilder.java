package com.taltalia.mobile.component.filecache.core;

import android.content.Context;

import com.taltalia.mobile.component.filecache.FileCache;

import java.lang.reflect.Type;

/**
 * Builds a FileCache for a key and value type at a location.
 */
public class FileCacheBuilder<T> {
    private final FileCache.Builder<T> builder;

    public FileCacheBuilder(Context context, String key, Type type) {
        builder = new FileCache.Builder<>(context, key, type);
    }

    public FileCacheBuilder<T> location(CacheLocation location, String dir) {
        builder.location(location, dir);
        return this;
    }

    /** The cache, used with its synchronous get and save. */
    public FileCache<T> asSync() {
        return builder.build();
    }
}
