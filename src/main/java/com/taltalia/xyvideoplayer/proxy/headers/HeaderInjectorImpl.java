/*
 * Header source that returns a new empty map for every URL, so callers may add to it.
 */
package com.taltalia.xyvideoplayer.proxy.headers;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds no headers.
 */
public class HeaderInjectorImpl implements HeaderInjector {
    @Override
    public Map<String, String> getHeaders(String url) {
        return new HashMap<>();
    }
}
