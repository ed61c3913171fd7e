/*
 * Reports engine errors twice: once to the Android error log and once as a key-value user
 * behaviour event whose only "code" entry holds the error code as text.
 */
package com.taltalia.mobile.engine.util;

import android.util.Log;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

public class EngineBehaviorLog {
    public static void reportPlayerRefreshError(int errorCode) {
        Log.e("EngineOprateBehavior", "playerRefreshError code = " + errorCode);
        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("code", String.valueOf(errorCode));
        UserBehaviorLog.onKVEvent("Player_Refresh_Error", keyValues);
    }

    public static void reportSubtitleAddError(int errorCode) {
        Log.e("EngineOprateBehavior", "subtitleAddError code = " + errorCode);
        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("code", String.valueOf(errorCode));
        UserBehaviorLog.onKVEvent("Subtitle_Add_Error", keyValues);
    }
}
