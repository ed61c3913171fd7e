package com.taltalia.myeditor.common.utils;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Rate limiter per key: isInPeriod answers true while the given period (ms) since the key's last
 * start has not passed; otherwise it starts a new period for the key and answers false.
 */
public class PeriodDetectUtil {

    private static final String KEY_PREFIX = "key_period_detect_";

    public static synchronized boolean isInPeriod(String key, long periodMillis) {
        long now = System.currentTimeMillis();
        String stored = AppPreferencesSetting.getInstance().getAppSettingStr(KEY_PREFIX + key, null);
        long start = 0L;
        if (stored != null) {
            try {
                start = Long.parseLong(stored);
            } catch (NumberFormatException ignored) {
            }
        }
        if (start > 0 && now >= start && now - start < periodMillis) {
            return true;
        }
        AppPreferencesSetting.getInstance().setAppSettingStr(KEY_PREFIX + key, String.valueOf(now));
        return false;
    }
}
