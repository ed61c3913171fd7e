package com.taltalia.myeditor.editor.preview;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the preview's clip list: select-all toggled, multi-select left (event names
 * "VE_Mutiple_Mode_Icon_Exit" / "VE_Mutiple_Mode_Clip_Click_Exit" from the caller, with whether a
 * tool was used meanwhile), a tool icon tapped.
 */
public final class PreviewTracker {

    private PreviewTracker() {
    }

    public static void logSelectAll(Context context, boolean selected) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", selected ? "select" : "unselect");
        report(context, "VE_Mutiple_Mode_Select_All", params);
    }

    public static void logExitMultiMode(Context context, String event, boolean changed) {
        HashMap<String, String> params = new HashMap<>();
        params.put("changed", changed ? "yes" : "no");
        report(context, event, params);
    }

    public static void logToolClick(Context context, String from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        report(context, "VE_Mutiple_Mode_Enter", params);
    }

    private static void report(Context context, String event, HashMap<String, String> params) {
        try {
            UserBehaviorLog.onKVEvent(context, event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
