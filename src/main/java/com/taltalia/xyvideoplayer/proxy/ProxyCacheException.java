/*
 * Appends ". Version: 1.0" to every message, for example "Too many redirects: 6. Version: 1.0".
 */
package com.taltalia.xyvideoplayer.proxy;

public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message + ". Version: 1.0");
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message + ". Version: 1.0", cause);
    }
}
