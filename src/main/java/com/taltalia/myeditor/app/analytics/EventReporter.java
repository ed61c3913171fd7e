/*
 * Takes key/value events from platform components and passes them to UserBehaviorLog. init stores
 * the Application; until it is called, reportEvent uses the logging call without a context.
 * getListener returns the shared AnalyticsEventForwarder.
 */
package com.taltalia.myeditor.app.analytics;

import android.app.Application;

import com.taltalia.mobile.platform.event.KVEventListener;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry for key/value events raised by platform components: they get getListener() and their
 * events end up in UserBehaviorLog.
 */
public class EventReporter {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static KVEventListener getListener() {
        return AnalyticsEventForwarder.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static void reportEvent(String key, HashMap eventValue) {
        Map<String, String> params = new HashMap<>();
        if (eventValue != null) {
            // The raw map may hold any types; String.valueOf turns each key and value into text,
            // so a null value becomes "null".
            for (Object entry : eventValue.entrySet()) {
                Map.Entry<Object, Object> e = (Map.Entry<Object, Object>) entry;
                params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        if (sApp != null) {
            UserBehaviorLog.onKVEvent(sApp, key, params);
        } else {
            UserBehaviorLog.onKVEvent(key, params);
        }
    }
}
