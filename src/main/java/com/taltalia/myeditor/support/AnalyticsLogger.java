package com.taltalia.myeditor.support;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

import kotlin.Pair;

/**
 * Logs a named event with key/value pairs (Kotlin callers pass "key" to "value") through the
 * app's event log, UserBehaviorLog.onKVEvent.
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    @SafeVarargs
    public static void logEvent(String eventId, Pair<String, String>... params) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (Pair<String, String> param : params) {
                if (param != null && param.getFirst() != null) {
                    map.put(param.getFirst(), param.getSecond());
                }
            }
        }
        UserBehaviorLog.onKVEvent(eventId, map);
    }
}
