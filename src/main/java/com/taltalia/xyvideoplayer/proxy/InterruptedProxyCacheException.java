/*
 * Marks a ProxyCacheException raised by an interrupted read, so callers can catch interruption
 * separately.
 */
package com.taltalia.xyvideoplayer.proxy;

/**
 * {@link ProxyCacheException} that signals interruption.
 */
public class InterruptedProxyCacheException extends ProxyCacheException {

    public InterruptedProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
