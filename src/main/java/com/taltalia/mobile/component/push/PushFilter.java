package com.taltalia.mobile.component.push;

import java.util.Map;

/**
 * Sees push events first. onPushEvent gets each event (type, argument); shouldBlock can stop a
 * received message of a channel from being delivered (by default, when onPushEvent answers true
 * for the message event with the message data).
 */
public interface PushFilter {
    int EVENT_MESSAGE = 6;

    boolean onPushEvent(int eventType, Object arg);

    default boolean shouldBlock(int pushType, Map<String, String> data) {
        return onPushEvent(EVENT_MESSAGE, data);
    }
}
