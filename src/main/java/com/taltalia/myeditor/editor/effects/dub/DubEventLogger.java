package com.taltalia.myeditor.editor.effects.dub;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the dub panel (DubOperationView): entered, a take saved, a sound effect
 * added (its title), an effect deleted, the music or the video's sound switched on / off.
 */
final class DubEventLogger {
    private DubEventLogger() {
    }

    static void logEnter(Context context) {
        send(context, "VE_Dub_Enter", null, null);
    }

    static void logRecordSaved(Context context) {
        send(context, "VE_Dub_Record_Save", null, null);
    }

    static void logMusicAdded(Context context, String title) {
        send(context, "VE_Dub_Sound_Add", "name", title);
    }

    static void logDeleteClick(Context context) {
        send(context, "VE_Dub_Delete", null, null);
    }

    static void logMusicSwitch(Context context, boolean enabled) {
        send(context, "VE_Dub_Music_Switch", "on", String.valueOf(enabled));
    }

    static void logSoundSwitch(Context context, boolean enabled) {
        send(context, "VE_Dub_Sound_Switch", "on", String.valueOf(enabled));
    }

    private static void send(Context context, String event, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        if (key != null) {
            params.put(key, String.valueOf(value));
        }
        UserBehaviorLog.onKVEvent(context, event, params);
    }
}
