package com.taltalia.mobile.platform.event;

import java.util.HashMap;

/**
 * Receives the key-value events the HTTP core reports (request failures, timings); the app hands
 * them on to its own analytics.
 */
public interface KVEventListener {
    void onKVEvent(String eventName, HashMap<String, String> params);
}
