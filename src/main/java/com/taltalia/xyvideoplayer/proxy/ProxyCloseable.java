package com.taltalia.xyvideoplayer.proxy;

/**
 * Something that can be closed.
 */
public interface ProxyCloseable {
    /**
     * Close failures surface as ProxyCacheException rather than IOException.
     */
    void close() throws ProxyCacheException;
}
