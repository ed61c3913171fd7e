package com.taltalia.plugin.net.vivavideo.common;

/**
 * Gets a look at failed pay API answers; returns true when it handled the error.
 */
public interface PayStatusListener {
    boolean onReport(int interceptor, String apiPath, String errorContent);
}
