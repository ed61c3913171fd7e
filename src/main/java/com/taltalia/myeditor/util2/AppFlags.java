/*
 * Stores a few app-wide flags in the AppPreferencesSetting singleton, each under its own key: two
 * run counters, a crash-reported boolean, a config-upgrade timestamp and a tip-shown boolean.
 * Every method reads or writes the store directly and keeps no copy, so all callers see the same
 * values. The exp counter and the crash-reported flag work as a pair: shouldReportExpCrash is true
 * only after an increment and before either a reset or markExpCrashReported.
 */
package com.taltalia.myeditor.util2;

import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.galtafen.framework.util.IdCodec;

public class AppFlags  {
    private static final String FLAG_HW_RUN = "FLAG_HW_RUN";
    /**
     * HW related methods
     */
    public static final void incrementHwRunCount() {
        // A missing key reads as 0, so the first call stores 1.
        int hwRunCount = AppPreferencesSetting.getInstance().getAppSettingInt(FLAG_HW_RUN, 0);
        hwRunCount++;
        AppPreferencesSetting.getInstance().setAppSettingInt(FLAG_HW_RUN, hwRunCount);
    }

    public static final void resetHwRunCount() {
        AppPreferencesSetting.getInstance().setAppSettingInt(FLAG_HW_RUN, 0);
    }

    /**
     * Exp related methods
     */
    private static final String FLAG_EXP_RUN = "FLAG_EXP_RUN";
    private static final String FLAG_IS_VIDEO_EXP_CRASH_REPORT = "FLAG_IS_VIDEO_EXP_CRASH_REPORT";

    public static void incrementExpRunCount() {
        int expRunCount = AppPreferencesSetting.getInstance().getAppSettingInt(FLAG_EXP_RUN, 0);
        expRunCount++;
        AppPreferencesSetting.getInstance().setAppSettingInt(FLAG_EXP_RUN, expRunCount);
    }

    public static void resetExpRunCount() {
        AppPreferencesSetting.getInstance().setAppSettingInt(FLAG_EXP_RUN, 0);
        // Resetting also clears the reported flag, so a crash can be reported again after the next
        // increment.
        AppPreferencesSetting.getInstance().setAppSettingBoolean(FLAG_IS_VIDEO_EXP_CRASH_REPORT, false);
    }

    public static void markExpCrashReported() {
        AppPreferencesSetting.getInstance().setAppSettingBoolean(FLAG_IS_VIDEO_EXP_CRASH_REPORT, true);
    }

    public static boolean shouldReportExpCrash() {
        // Example: after one incrementExpRunCount the count is 1 and the flag is false, so this
        // returns true; markExpCrashReported then makes it false until resetExpRunCount runs.
        return (AppPreferencesSetting.getInstance().getAppSettingInt(FLAG_EXP_RUN, 0) >= 1)
                && !AppPreferencesSetting.getInstance().getAppSettingBoolean(FLAG_IS_VIDEO_EXP_CRASH_REPORT, false);
    }

    /**
     * Config upgrading related methods
     */

    private static final String FLAG_CONFIG_UPGRADE_TIME = "flag_config_upgrade_time";

    public static void saveConfigUpgradeTime() {
        AppPreferencesSetting.getInstance().setAppSettingStr(FLAG_CONFIG_UPGRADE_TIME, String.valueOf(System.currentTimeMillis()));
    }

    public static void clearConfigUpgradeTime() {
        AppPreferencesSetting.getInstance().setAppSettingStr(FLAG_CONFIG_UPGRADE_TIME, "0");
    }

    public static boolean isConfigUpgradeDue() {
        // A missing key falls back to the text "0", the same text clearConfigUpgradeTime writes,
        // and IdCodec.parseLong turns the stored text back into a long.
        long utcMillis = IdCodec.parseLong(AppPreferencesSetting.getInstance().getAppSettingStr(FLAG_CONFIG_UPGRADE_TIME, "0"));
        // 86400000 ms is 24 hours; because the difference is taken as an absolute value, a stored
        // time a day or more in the future also counts as due.
        return Math.abs(System.currentTimeMillis() - utcMillis) >= 86400000;
    }

    /**
     * Other flags
     */
    private static final String FLAG_FACEBOOK_COPYRIGHT_TIP = "fb_copyright_tip";

    public static boolean isCopyrightTipShown() {
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(FLAG_FACEBOOK_COPYRIGHT_TIP, false);
    }

    public static void markCopyrightTipShown() {
        AppPreferencesSetting.getInstance().setAppSettingBoolean(FLAG_FACEBOOK_COPYRIGHT_TIP, true);
    }
}
