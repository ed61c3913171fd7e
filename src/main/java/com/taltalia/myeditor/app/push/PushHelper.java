/*
 * Compares the system notification permission with the value saved at the last check. It stores
 * and reports only when the value has changed.
 */
package com.taltalia.myeditor.app.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Checks whether the user switched system notifications on or off since the last check and
 * reports a change.
 */
public class PushHelper {

    private static final String KEY_NOTIFICATION_STATE = "key_push_notification_state";

    public static void checkPushState(Context context) {
        if (context == null) {
            return;
        }
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        int state = enabled ? 1 : 0;
        // A missing value reads as -1, which never equals 0 or 1. The first check therefore always
        // saves and reports, for example "on" when notifications are enabled.
        int last = AppPreferencesSetting.getInstance().getAppSettingInt(KEY_NOTIFICATION_STATE, -1);
        if (last != state) {
            AppPreferencesSetting.getInstance().setAppSettingInt(KEY_NOTIFICATION_STATE, state);
            HashMap<String, String> params = new HashMap<>();
            params.put("state", enabled ? "on" : "off");
            UserBehaviorLog.onKVEvent(context, "Push_Notification_State", params);
        }
    }
}
