package com.taltalia.myeditor.app.home8.cut;

import android.text.TextUtils;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Remembers the last home tab the user chose, so the home can reopen on it.
 */
public class HomeTabRecorder {

    private static final String KEY_LAST_HOME_TAB = "key_last_home_tab";

    public static void record(String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        AppPreferencesSetting.getInstance().setAppSettingStr(KEY_LAST_HOME_TAB, tabName);
    }

    public static String getLastTab() {
        return AppPreferencesSetting.getInstance().getAppSettingStr(KEY_LAST_HOME_TAB, "");
    }
}
