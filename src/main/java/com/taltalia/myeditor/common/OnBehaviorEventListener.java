package com.taltalia.myeditor.common;

import java.util.Map;

public interface OnBehaviorEventListener {
    /**
     * Receives one behavior event: a string and a string-to-string map.
     */
    void onEvent(String str, Map<String, String> map);
}
