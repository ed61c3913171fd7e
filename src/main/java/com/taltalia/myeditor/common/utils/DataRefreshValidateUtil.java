package com.taltalia.myeditor.common.utils;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Remembers when a piece of data (or a screen) was last refreshed, per key, and tells whether a
 * given number of seconds has passed since.
 */
public class DataRefreshValidateUtil {

    private static final String KEY_PREFIX = "key_data_refresh_time_";

    public static void recordDataRefreshTime(String key) {
        AppPreferencesSetting.getInstance().setAppSettingStr(KEY_PREFIX + key, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * True when more than timeoutSeconds seconds have passed since the last record of the key, and
     * also when the key was never recorded.
     */
    public static boolean isRefreshTimeout(String key, long timeoutSeconds) {
        String last = AppPreferencesSetting.getInstance().getAppSettingStr(KEY_PREFIX + key, null);
        if (last == null) {
            return true;
        }
        long lastTime;
        try {
            lastTime = Long.parseLong(last);
        } catch (NumberFormatException e) {
            return true;
        }
        return System.currentTimeMillis() - lastTime > timeoutSeconds * 1000L;
    }
}
