package com.taltalia.myeditor;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Build and run-time switches of the app, and the version name stored at the previous launch.
 */
public class FeatureFlags {

    private static final String KEY_LAST_VERSION_NAME = "pref_key_last_version_name";

    private static volatile boolean runtimeReady = false;
    private static volatile String lastVersionAtStart;

    /**
     * Called once at start: reads the version stored by the previous launch before anything can
     * overwrite it, and turns the feature switches on.
     */
    public static void initAppRuntime(Application app) {
        lastVersionAtStart = AppPreferencesSetting.getInstance().getAppSettingStr(KEY_LAST_VERSION_NAME, "");
        runtimeReady = true;
    }

    /**
     * Feature configuration (editor config, IAP feature flag) is on once the runtime is set up.
     */
    public static boolean isEnabled() {
        return runtimeReady;
    }

    /**
     * The new-draft tip stays on in this build.
     */
    public static boolean isDraftTipDisabled() {
        return false;
    }

    /**
     * Whether the install-attribution (media source) result is passed on to the listener.
     */
    public static boolean getAttributionOption() {
        return true;
    }

    /**
     * The version name the previous launch stored; "" on a first launch.
     */
    public static String getLastVersionName() {
        if (lastVersionAtStart != null) {
            return lastVersionAtStart;
        }
        return AppPreferencesSetting.getInstance().getAppSettingStr(KEY_LAST_VERSION_NAME, "");
    }

    public static void saveVersionName(Context context) {
        String versionName = BuildConfig.VERSION_NAME;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                versionName = info.versionName;
            }
        } catch (Exception ignored) {
        }
        AppPreferencesSetting.getInstance().setAppSettingStr(KEY_LAST_VERSION_NAME, versionName);
    }

    /**
     * On a first launch (no version stored before) the channel code is only recorded, not
     * compared.
     */
    public static boolean shouldSaveChannelCode() {
        return TextUtils.isEmpty(getLastVersionName());
    }
}
