package com.taltalia.myeditor.editor.effects.music;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the multi-track music panel (MusicOperationView): a music effect deleted,
 * the preview reset, the video's sound or the other track muted / unmuted.
 */
final class MusicBehaviorRecorder {
    private MusicBehaviorRecorder() {
    }

    static void recordDelete(Context context) {
        send(context, "VE_Multi_BGM_Delete", null, null);
    }

    static void recordPreviewReset(Context context) {
        send(context, "VE_Multi_BGM_Preview_Reset", null, null);
    }

    static void recordPlaybackMuted(Context context, boolean muted) {
        send(context, "VE_Multi_BGM_Video_Sound", "muted", String.valueOf(muted));
    }

    static void recordRecordingMuted(Context context, boolean muted) {
        send(context, "VE_Multi_BGM_Dub_Sound", "muted", String.valueOf(muted));
    }

    private static void send(Context context, String event, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        if (key != null) {
            params.put(key, value);
        }
        UserBehaviorLog.onKVEvent(context, event, params);
    }
}
