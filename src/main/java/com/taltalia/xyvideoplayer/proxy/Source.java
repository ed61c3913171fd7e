package com.taltalia.xyvideoplayer.proxy;

/**
 * Where the proxy reads a video from: opened at a byte offset, read in chunks, closed.
 */
public interface Source extends ProxyCloseable {

    void open(long offset) throws ProxyCacheException;

    /**
     * @return bytes read, or -1 at the end
     */
    int read(byte[] buffer) throws ProxyCacheException;
}
