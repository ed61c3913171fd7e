package com.taltalia.xyvideoplayer.proxy.headers;

import java.util.Map;

/**
 * Extra request headers for a source URL.
 */
public interface HeaderInjector {
    Map<String, String> getHeaders(String url);
}
