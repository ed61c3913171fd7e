package com.taltalia.myeditor.editor.common.tracker;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the editor's tool modes: a tool's mode was entered, or its icon was tapped
 * in single-clip or multi-select mode (mode = EditorModes.getEditorModeName).
 */
public final class CommonTracker {

    private CommonTracker() {
    }

    public static void logModeEnter(Context context, String mode) {
        report(context, "VE_Mode_Enter", mode);
    }

    public static void logModeClick(Context context, String mode) {
        report(context, "VE_Mode_Click", mode);
    }

    public static void logMultiModeClick(Context context, String mode) {
        report(context, "VE_Mutiple_Mode_Click", mode);
    }

    private static void report(Context context, String event, String mode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(mode));
        try {
            UserBehaviorLog.onKVEvent(context, event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
