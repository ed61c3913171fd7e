/*
 * Turns app-config request outcomes into key-value behaviour events. There is one result event,
 * and one error event shared by server error codes and thrown exceptions, which differ only in
 * their keys. Logging failures are printed, not thrown.
 */
package com.taltalia.myeditor.origin.appconfig;

import com.google.gson.JsonObject;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the app-config request.
 */
final class AppConfigReporter {
    static final String EVENT_RESULT = "Dev_Event_AppConfig_Result";
    static final String EVENT_ERROR = "Dev_Event_AppConfig_Error";

    private AppConfigReporter() {
    }

    static void reportResult(boolean success, JsonObject json) {
        HashMap<String, String> params = new HashMap<>();
        // A false success is recorded as "empty", not as a failure.
        params.put("result", success ? "success" : "empty");
        // Size is the number of top-level members of the config object, for example "12" for
        // twelve keys; a null object counts as "0".
        params.put("size", json == null ? "0" : String.valueOf(json.size()));
        report(EVENT_RESULT, params);
    }

    static void reportError(int errorCode, String srcClickId, String countryCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("errorCode", String.valueOf(errorCode));
        // String.valueOf turns a null id into the text "null" instead of leaving the key out.
        params.put("srcClickId", String.valueOf(srcClickId));
        params.put("country", String.valueOf(countryCode));
        report(EVENT_ERROR, params);
    }

    static void reportException(String srcClickId, String countryCode, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("srcClickId", String.valueOf(srcClickId));
        params.put("country", String.valueOf(countryCode));
        params.put("errorMsg", String.valueOf(message));
        report(EVENT_ERROR, params);
    }

    private static void report(String event, HashMap<String, String> params) {
        try {
            UserBehaviorLog.onKVEvent(event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
