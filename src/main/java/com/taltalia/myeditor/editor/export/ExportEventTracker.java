/*
 * Sends the full-screen preview event with its scene, through the logger call that takes no
 * Context.
 */
package com.taltalia.myeditor.editor.export;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Events of the exported-video preview.
 */
public final class ExportEventTracker {
    private ExportEventTracker() {
    }

    public static void trackFullScreen(String scene) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null scene into "null", so the key is always present.
        params.put("scene", String.valueOf(scene));
        try {
            UserBehaviorLog.onKVEvent("Export_Preview_FullScreen", params);
        } catch (RuntimeException e) {
            // A failing logger is printed and dropped, never rethrown to the caller.
            e.printStackTrace();
        }
    }
}
