/*
 * Keeps a running count and the latest time of project uploads in the app preferences;
 * onProjectUpload writes both and getProjectUploadCount reads the count back.
 */
package com.taltalia.myeditor.app.setting;

import android.content.Context;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Records about the settings' actions: how often and when a project was uploaded for support.
 */
public class SettingHelper {

    private static final String KEY_PROJECT_UPLOAD_COUNT = "key_setting_project_upload_count";
    private static final String KEY_PROJECT_UPLOAD_TIME = "key_setting_project_upload_time";

    public static void onProjectUpload(Context context) {
        AppPreferencesSetting prefs = AppPreferencesSetting.getInstance();
        // A count that was never set reads as 0, so the first upload stores 1; the time beside it
        // is epoch milliseconds stored as a string.
        prefs.setAppSettingInt(KEY_PROJECT_UPLOAD_COUNT, prefs.getAppSettingInt(KEY_PROJECT_UPLOAD_COUNT, 0) + 1);
        prefs.setAppSettingStr(KEY_PROJECT_UPLOAD_TIME, String.valueOf(System.currentTimeMillis()));
    }

    public static int getProjectUploadCount() {
        return AppPreferencesSetting.getInstance().getAppSettingInt(KEY_PROJECT_UPLOAD_COUNT, 0);
    }
}
