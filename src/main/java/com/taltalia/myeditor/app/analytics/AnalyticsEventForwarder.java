/*
 * Relays each key-value event it receives unchanged to EventReporter.reportEvent, and the shared
 * INSTANCE gives callers a single listener object to register.
 */
package com.taltalia.myeditor.app.analytics;

import com.taltalia.mobile.platform.event.KVEventListener;

import java.util.HashMap;

class AnalyticsEventForwarder implements KVEventListener {
    public static final AnalyticsEventForwarder INSTANCE = new AnalyticsEventForwarder();

    public AnalyticsEventForwarder() {
    }

    @Override
    public void onKVEvent(String key, HashMap event_value) {
        EventReporter.reportEvent(key, event_value);
    }
}
