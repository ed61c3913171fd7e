/*
 * Keeps one static map from a built key to an event name: registerEvent and logEvent store a name
 * under the key plus its extras, and getEventName rebuilds the same key to read it back. Each
 * lookup is logged, and "unknown" is returned when no non-empty name is stored, so registration
 * must come before the lookup for a real name to appear.
 */
package com.taltalia.myeditor.module.ad.event;

import android.text.TextUtils;

import com.taltalia.myeditor.common.LogUtils;

import java.util.HashMap;

public final class EventLogHelper {
    private static final HashMap<String, String> eventNames = new HashMap<>();

    public static void registerEvent(String eventName,String key, String... extraKeyStr){
        String buildEventKey = buildEventKey(key, extraKeyStr);
        eventNames.put(buildEventKey, eventName);
    }

    /**
     * Same as registerEvent: the page that leads to the unlock ad names the event its key reports
     * (TemplateRollDetailActivity names the preview type for the unlock-click key).
     */
    public static void logEvent(String eventName, String key, String... extraKeyStr) {
        registerEvent(eventName, key, extraKeyStr);
    }

    public static String getEventName(String eventKey,String... extraKeyStr){
        String eventName = eventNames.get(buildEventKey(eventKey, extraKeyStr));
        LogUtils.e("EventGlobalLogHelper",eventKey+"    "+eventName);
        if (TextUtils.isEmpty(eventName)){
            eventName = "unknown";
        }
        return eventName;
    }

    /**
     * Joins the parts with no separator, so ("ab","c") and ("a","bc") give the same key; with no
     * extras, an empty or null key becomes the text "null".
     */
    static String buildEventKey(String key, String... extra) {
        if (null == extra || extra.length <= 0) {
            return TextUtils.isEmpty(key)?"null":key;
        }
        StringBuilder buffer = new StringBuilder(key);
        for (String extraKey : extra) {
            buffer.append(extraKey);
        }

        return buffer.toString();
    }
}
