/*
 * Builds further analytics events for device language, notification permission, settings,
 * unlocking, activities, the export page and sharing, using UserBehaviorUtils.map so that null
 * values are dropped the same way. Helpers without a Context go through UserBehaviorUtils.send and
 * the application instance; the others pass their caller's Context to UserBehaviorLog.onKVEvent.
 * Nothing is stored between calls.
 */
package com.taltalia.myeditor.common.behavior;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.Locale;

/**
 * Behaviour events added in the fifth event set (share, export page, activities, settings).
 */
public class UserBehaviorUtilsV5 {

    public static void recordDeviceLanguage() {
        // Locale.toString gives language plus any country, such as "en_US", not only the language
        // code.
        UserBehaviorUtils.send("Dev_Device_Language", UserBehaviorUtils.map("language", Locale.getDefault().toString()));
    }

    public static void recordPermissionNotificationStatus(Context context) {
        // A null context counts as notifications off instead of being queried.
        boolean enabled = context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
        UserBehaviorLog.onKVEvent(context, "Dev_Permission_Notification", UserBehaviorUtils.map("status", enabled ? "on" : "off"));
    }

    public static void recordAutoplaySwitchStatus(Context context, String status) {
        UserBehaviorLog.onKVEvent(context, "Setting_Autoplay_Switch", UserBehaviorUtils.map("status", status));
    }

    public static void onEventUnlockMaterialRate(Context context, String tag, String action) {
        UserBehaviorLog.onKVEvent(context, "Unlock_Material_Rate", UserBehaviorUtils.map("tag", tag, "action", action));
    }

    public static void onEventActivityAttend(Context context, String from, String attendId, String attendExtra) {
        UserBehaviorLog.onKVEvent(context, "Activity_Attend",
                UserBehaviorUtils.map("from", from, "id", attendId, "extra", attendExtra));
    }

    public static void onEventExportCourseClick() {
        // An empty map: the event carries only its name.
        UserBehaviorUtils.send("Export_Course_Click", UserBehaviorUtils.map());
    }

    public static void onEventExportDescClick(String state) {
        UserBehaviorUtils.send("Export_Desc_Click", UserBehaviorUtils.map("state", state));
    }

    public static void onEventExportExitClick() {
        UserBehaviorUtils.send("Export_Exit_Click", UserBehaviorUtils.map());
    }

    public static void onEventVideoShareSnapchat() {
        UserBehaviorUtils.send("Share_Video_Snapchat", UserBehaviorUtils.map());
    }

    public static void onEventSNSVideoShare(Context context, String position, String snsName, String puid,
                                            String templateId, String shareType) {
        // Null fields such as puid or templateId are dropped by map rather than sent empty.
        UserBehaviorLog.onKVEvent(context, "Share_SNS_Video", UserBehaviorUtils.map("position", position,
                "sns", snsName, "puid", puid, "template", templateId, "type", shareType));
    }

    public static void onEventTemplateVideoShare(String snsName, String ttid, String moduleType) {
        UserBehaviorUtils.send("Share_Template_Video", UserBehaviorUtils.map("sns", snsName, "ttid", ttid, "module", moduleType));
    }

    public static void onEventTemplateListServerResult(Context context, Object categoryId, Object errCode, Object count,
                                                       String result, String from) {
        // The Object arguments go through String.valueOf, so a null category, code or count
        // arrives as "null", while a null result or from is left out.
        UserBehaviorLog.onKVEvent(context, "Template_List_Server_Result", UserBehaviorUtils.map(
                "category", String.valueOf(categoryId), "code", String.valueOf(errCode), "count", String.valueOf(count),
                "result", result, "from", from));
    }
}
