/*
 * Keeps a launch counter in app preferences and sends it with every launch event.
 */
package com.taltalia.myeditor.app.report;

import android.content.Context;

import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Counts launches and reports the count with each launch.
 */
public class LaunchReporter {

    private static final String KEY_LAUNCH_COUNT = "key_app_launch_count";

    public static void report(Context context) {
        // The stored count starts at 0 when missing. The first launch gives 0+1=1 with first
        // "yes"; the next gives 2 with first "no".
        int count = AppPreferencesSetting.getInstance().getAppSettingInt(KEY_LAUNCH_COUNT, 0) + 1;
        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_LAUNCH_COUNT, count);
        HashMap<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        params.put("first", count == 1 ? "yes" : "no");
        UserBehaviorLog.onKVEvent(context, "App_Launch", params);
    }
}
