package com.taltalia.myeditor.editorx.board.audio.base;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Sends music UI clicks as key-value analytics events, each event carrying a single key.
 */
public class MusicEventLogger {
    public static void logMusicClick(Context context, String featureName) {
        HashMap<String, String> hmap = new HashMap<>();
        hmap.put("feature", featureName);
        UserBehaviorLog.onKVEvent(context, "VE_Music_Click", hmap);
    }

    /** The audio board's name for a feature click (original sound, mute, record, sound effect ...). */
    public static void logAction(Context context, String featureName) {
        logMusicClick(context, featureName);
    }

    /** The music operation view's name for a feature click (add music, volume, trim ...). */
    public static void logEvent(Context context, String featureName) {
        logMusicClick(context, featureName);
    }

    public static void logMusicTabClick(Context context, String resultName) {
        HashMap<String, String> hmap = new HashMap<>();
        hmap.put("result", resultName);
        UserBehaviorLog.onKVEvent(context, "VE_Music_Tab_Click", hmap);
    }
}
