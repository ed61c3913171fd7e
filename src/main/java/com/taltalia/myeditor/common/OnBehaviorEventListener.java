package com.taltalia.myeditor.common;

import java.util.Map;

public interface OnBehaviorEventListener {
    /**
     * Receives one behavior event: its id and a string-to-string map.
     */
    void onEvent(String eventId, Map<String, String> map);
}
