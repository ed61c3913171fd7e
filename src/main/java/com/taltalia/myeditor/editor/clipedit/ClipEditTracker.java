/*
 * Sends two clip-editing behaviour events, move and speed change. Each is a two-key string map
 * passed through one private report helper that swallows runtime exceptions.
 */
package com.taltalia.myeditor.editor.clipedit;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of clip editing: moving a clip and changing its speed.
 */
public final class ClipEditTracker {
    private ClipEditTracker() {
    }

    public static void trackMove(Context context, String distance, String from) {
        HashMap<String, String> params = new HashMap<>();
        // Both values arrive as text, and a null one is sent as "null".
        params.put("distance", String.valueOf(distance));
        params.put("from", String.valueOf(from));
        report(context, "Clip_Edit_Move", params);
    }

    public static void trackSpeedChange(Context context, String speed, String changeTone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("speed", String.valueOf(speed));
        params.put("changeTone", String.valueOf(changeTone));
        report(context, "Clip_Edit_Speed", params);
    }

    /**
     * There is no context-free fallback here: the context goes straight to the logger, and a
     * runtime exception from it is only printed.
     */
    private static void report(Context context, String event, HashMap<String, String> params) {
        try {
            UserBehaviorLog.onKVEvent(context, event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
