package com.taltalia.myeditor.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Behaviour (analytics) events of the app. Each event goes to the listener set at start
 * (ApplicationInitWrapper forwards it to the server log); with debug on it is also written to
 * logcat. No third-party analytics SDK is called.
 */
public class UserBehaviorLog {

    private static final String TAG = "UserBehaviorLog";

    private static volatile OnBehaviorEventListener sListener;
    private static volatile boolean sLoggerDebug = false;
    private static volatile String sCountryCode;
    private static volatile String sUserProperty;
    private static volatile Activity sResumedActivity;

    public static void setOnBehaviorEventListener(OnBehaviorEventListener listener) {
        sListener = listener;
    }

    public static void setLoggerDebug(boolean debug) {
        sLoggerDebug = debug;
    }

    public static void setUserProperty(String countryCode, String userProperty) {
        sCountryCode = countryCode;
        sUserProperty = userProperty;
    }

    public static void updateOnlineConfig(Context context) {
        if (sLoggerDebug) {
            Log.d(TAG, "updateOnlineConfig");
        }
    }

    /**
     * No analytics SDK is linked, so there is no installation id.
     */
    public static String getFirebaseId() {
        return "";
    }

    public static void onResume(Activity activity) {
        sResumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (sResumedActivity == activity) {
            sResumedActivity = null;
        }
    }

    public static void onKVEvent(Context context, String eventId, Map<String, String> params) {
        onKVEvent(eventId, params);
    }

    public static void onKVEvent(String eventId, Map<String, String> params) {
        if (eventId == null) {
            return;
        }
        Map<String, String> copy = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        if (sCountryCode != null && !copy.containsKey("country")) {
            copy.put("country", sCountryCode);
        }
        if (sLoggerDebug) {
            Log.d(TAG, eventId + " " + copy);
        }
        OnBehaviorEventListener listener = sListener;
        if (listener != null) {
            try {
                listener.onEvent(eventId, copy);
            } catch (Exception e) {
                Log.e(TAG, "listener failed", e);
            }
        }
    }

    /**
     * Developer (Ali-style) events take the same path as KV events.
     */
    public static void onAliEvent(String eventId, Map<String, String> params) {
        onKVEvent(eventId, params);
    }
}
