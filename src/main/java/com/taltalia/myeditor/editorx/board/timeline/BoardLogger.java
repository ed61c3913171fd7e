/*
 * Sends timeline gesture events to UserBehaviorLog as key-value events: swipe and zoom go out with
 * an empty map, and trim carries where the drag came from.
 */
package com.taltalia.myeditor.editorx.board.timeline;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class BoardLogger {

    public static void logSwipe() {
        HashMap<String, String> map = new HashMap<>();

        UserBehaviorLog.onKVEvent("VE_Timeline_Swipe", map);

    }

    public static void logZoom() {
        HashMap<String, String> map = new HashMap<>();

        UserBehaviorLog.onKVEvent("VE_Timeline_Zoom", map);

    }

    /**
     * The drag value is stored under the key "from"; HashMap accepts a null value, so a null drag
     * is put into the map as it is.
     */
    public static void logTrim(String drag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", drag);
        UserBehaviorLog.onKVEvent("VE_Material_Trim", map);

    }
}
