/*
 * Sends permission outcomes as key-value behaviour events. Each event carries a "result" of "yes"
 * or "no", and the two general permission events also carry the permission type code. Logging
 * failures are printed, not thrown.
 */
package com.taltalia.myeditor.permission;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports permission outcomes as behaviour events. Permission types: 0 camera, 3 camera (editor
 * camera), 4 microphone, 6 storage.
 */
final class PermissionStats {
    static final String EVENT_PERMISSION_STATE = "Permission_State";
    static final String EVENT_PERMISSION_RESULT = "Permission_Result";
    static final String EVENT_LOCATION_PERMISSION = "Permission_Location";
    static final String EVENT_LOCATION_SETTINGS = "Permission_Location_Settings";
    static final String EVENT_LOCATION_DIALOG = "Permission_Location_Dialog";

    private PermissionStats() {
    }

    static void recordPermissionState(int type, boolean granted) {
        report(EVENT_PERMISSION_STATE, "type", String.valueOf(type), granted);
    }

    static void recordPermissionResult(int type, boolean granted) {
        report(EVENT_PERMISSION_RESULT, "type", String.valueOf(type), granted);
    }

    static void recordLocationPermission(boolean granted) {
        // Location events pass no key, so their parameters hold only the result.
        report(EVENT_LOCATION_PERMISSION, null, null, granted);
    }

    static void recordLocationSettingsChoice(boolean toSettings) {
        // Here "yes" means the user chose to open the settings.
        report(EVENT_LOCATION_SETTINGS, null, null, toSettings);
    }

    static void recordLocationDialogResult(boolean allowed) {
        report(EVENT_LOCATION_DIALOG, null, null, allowed);
    }

    /**
     * A null key leaves out the extra parameter, while a non-null key with a null value is still
     * put in.
     */
    private static void report(String event, String key, String value, boolean result) {
        Map<String, String> params = new HashMap<>();
        if (key != null) {
            params.put(key, value);
        }
        // For example, recordPermissionResult(4, false) sends type "4" and result "no".
        params.put("result", result ? "yes" : "no");
        try {
            UserBehaviorLog.onKVEvent(event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
