/*
 * onLaunch adds one to a stored launch count and writes the last-launch time on every call, but
 * writes the first-launch time only once; getLaunchCount and isFirstLaunch read the count.
 */
package com.taltalia.myeditor.app.util2;

import android.content.Context;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Counts the home screen's launches and remembers the first and last launch times.
 */
public class AppLaunchHelper {

    private static final String KEY_COUNT = "key_home_launch_count";
    private static final String KEY_FIRST = "key_home_first_launch_time";
    private static final String KEY_LAST = "key_home_last_launch_time";

    public static void onLaunch(Context context) {
        AppPreferencesSetting prefs = AppPreferencesSetting.getInstance();
        String now = String.valueOf(System.currentTimeMillis());
        prefs.setAppSettingInt(KEY_COUNT, prefs.getAppSettingInt(KEY_COUNT, 0) + 1);
        // The first time is written only while its key is unset, so later launches keep it; both
        // times are epoch milliseconds stored as strings.
        if (prefs.getAppSettingStr(KEY_FIRST, null) == null) {
            prefs.setAppSettingStr(KEY_FIRST, now);
        }
        prefs.setAppSettingStr(KEY_LAST, now);
    }

    public static int getLaunchCount() {
        return AppPreferencesSetting.getInstance().getAppSettingInt(KEY_COUNT, 0);
    }

    public static boolean isFirstLaunch() {
        // True before any launch (count 0) and after the first one (count 1).
        return getLaunchCount() <= 1;
    }
}
