package com.taltalia.myeditor.common.joinevent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * How to take part in an activity (event), kept per activity ID as JSON in the "join_event_info"
 * preferences once the community module has loaded it.
 */
public class JoinEventUtil {

    private static final String PREFS_NAME = "join_event_info";

    /**
     * The stored join info of the activity, or null for an empty ID, no stored info or unreadable
     * info.
     */
    public static JoinEventInfo getJoinEventInfo(Context context, String activityId) {
        if (context == null || TextUtils.isEmpty(activityId)) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(activityId, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JoinEventInfo info = new Gson().fromJson(json, JoinEventInfo.class);
            if (info != null && TextUtils.isEmpty(info.strActivityID)) {
                info.strActivityID = activityId;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
