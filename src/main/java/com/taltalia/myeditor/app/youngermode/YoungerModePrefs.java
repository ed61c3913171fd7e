package com.taltalia.myeditor.app.youngermode;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Stored state of youth mode: the age the user gave, whether youth mode is on, whether the
 * daily time limit applies, and today's used time (DAILY_LIMIT_MS a day; the usage counters reset
 * each day).
 */
public class YoungerModePrefs {

    /**
     * 40 minutes of use a day in youth mode.
     */
    public static final long DAILY_LIMIT_MS = 2400000L;

    private static final String KEY_USER_AGE = "younger_mode_user_age";
    private static final String KEY_ENABLED = "younger_mode_enabled";
    private static final String KEY_RESTRICTED = "younger_mode_restricted";
    private static final String KEY_TIME_LIMIT = "younger_mode_time_limit";
    private static final String KEY_USED_TIME = "younger_mode_used_time";
    private static final String KEY_LAST_RESET = "younger_mode_last_reset_time";
    private static final String KEY_RESTRICTED_TIME_CHECKED = "younger_mode_restricted_time_checked";

    private static final YoungerModePrefs INSTANCE = new YoungerModePrefs();

    public static YoungerModePrefs getInstance() {
        return INSTANCE;
    }

    private AppPreferencesSetting prefs() {
        return AppPreferencesSetting.getInstance();
    }

    private long getLong(String key) {
        try {
            return Long.parseLong(prefs().getAppSettingStr(key, "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private void putLong(String key, long value) {
        prefs().setAppSettingStr(key, String.valueOf(value));
    }

    /**
     * The age the user entered; -1 when never asked.
     */
    public int getAgeChoice() {
        return prefs().getAppSettingInt(KEY_USER_AGE, -1);
    }

    public void setUserAge(int age) {
        prefs().setAppSettingInt(KEY_USER_AGE, age);
    }

    public boolean isYoungerMode() {
        return prefs().getAppSettingBoolean(KEY_ENABLED, false);
    }

    public void setYoungerEnabled(boolean enabled) {
        prefs().setAppSettingBoolean(KEY_ENABLED, enabled);
    }

    public boolean isRestricted() {
        return prefs().getAppSettingBoolean(KEY_RESTRICTED, false);
    }

    public void setRestricted(boolean restricted) {
        prefs().setAppSettingBoolean(KEY_RESTRICTED, restricted);
    }

    public boolean isTimeLimitEnabled() {
        return prefs().getAppSettingBoolean(KEY_TIME_LIMIT, true);
    }

    public void setTimeLimitEnabled(boolean enabled) {
        prefs().setAppSettingBoolean(KEY_TIME_LIMIT, enabled);
    }

    public long getUsedTime() {
        return getLong(KEY_USED_TIME);
    }

    public void resetUsedTime() {
        putLong(KEY_USED_TIME, 0L);
    }

    /**
     * Starts a new usage day now.
     */
    public void resetUsageTimer() {
        resetUsedTime();
        setLastResetTime(System.currentTimeMillis());
        setRestrictedTimeChecked(false);
    }

    public long getLastResetTime() {
        return getLong(KEY_LAST_RESET);
    }

    public void setLastResetTime(long time) {
        putLong(KEY_LAST_RESET, time);
    }

    public boolean isRestrictedTimeChecked() {
        return prefs().getAppSettingBoolean(KEY_RESTRICTED_TIME_CHECKED, false);
    }

    public void setRestrictedTimeChecked(boolean checked) {
        prefs().setAppSettingBoolean(KEY_RESTRICTED_TIME_CHECKED, checked);
    }

    /**
     * Adds used time; false once today's use reaches the daily limit (only while the time limit
     * applies).
     */
    public synchronized boolean addUsedTime(long millis) {
        long used = getUsedTime() + Math.max(0L, millis);
        putLong(KEY_USED_TIME, used);
        return !isTimeLimitEnabled() || used < DAILY_LIMIT_MS;
    }
}
