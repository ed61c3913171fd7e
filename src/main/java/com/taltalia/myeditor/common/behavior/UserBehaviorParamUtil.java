package com.taltalia.myeditor.common.behavior;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values shared between behaviour events of one flow (e.g. "template_common_from_param", the
 * page a template was opened from), set where the flow starts and read by later events. The
 * methods are static (Kotlin callers use the object's name, Java callers go through INSTANCE).
 */
public final class UserBehaviorParamUtil {

    public static final UserBehaviorParamUtil INSTANCE = new UserBehaviorParamUtil();

    private static final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

    private UserBehaviorParamUtil() {
    }

    public static void putParam(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /**
     * "" when nothing was set.
     */
    public static String getParamFromKey(String key) {
        String v = key == null ? null : params.get(key);
        return v == null ? "" : v;
    }
}
