/*
 * Sends device-login behaviour events: whether the cached token made a login necessary and why,
 * and failures. Failures go out as one error event carrying either a server error code or an
 * exception message. Report failures are printed instead of thrown.
 */
package com.taltalia.myeditor.origin.device;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the device login: the cache decision, server errors and other failures.
 */
final class DeviceLoginReporter {
    static final String EVENT_DECISION = "Dev_Device_Login_Decision";
    static final String EVENT_ERROR = "Dev_Device_Login_Error";

    private DeviceLoginReporter() {
    }

    static void reportDecision(boolean needLogin, String reason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("needLogin", String.valueOf(needLogin));
        // The reason goes in as given; a null reason is stored as a null value, unlike the
        // String.valueOf fields below.
        params.put("reason", reason);
        report(EVENT_DECISION, params);
    }

    static void reportError(int errorCode, String zoneCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("errorCode", String.valueOf(errorCode));
        // A missing zone code is recorded as the text "null".
        params.put("zoneCode", String.valueOf(zoneCode));
        report(EVENT_ERROR, params);
    }

    static void reportException(String zoneCode, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zoneCode", String.valueOf(zoneCode));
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
