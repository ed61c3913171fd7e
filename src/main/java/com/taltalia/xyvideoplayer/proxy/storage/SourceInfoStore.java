package com.taltalia.xyvideoplayer.proxy.storage;

import com.taltalia.xyvideoplayer.proxy.SourceInfo;

/**
 * Remembers what is known about source URLs (length, MIME type).
 */
public interface SourceInfoStore {

    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);

    void release();
}
