/*
 * Static helpers that read and write HD-privilege share values through the shared
 * AppPreferencesSetting instance, each under a fixed preference key.
 */
package com.taltalia.myeditor.editor.export;

import com.taltalia.myeditor.common.AppPreferencesSetting;

public class HdPrivilegeShareSettings {

    private static final String KEY_HD_PRIVILEGE_SHARE_STATE = "key_pref_hd_privilege_share_state";
    private static final String KEY_HD_UNLOCK_SNS = "key_pref_share_hd_unlock_sns";

    public static int getShareState() {
        // Returns 1 when no state has been stored yet.
        return AppPreferencesSetting.getInstance().getAppSettingInt(KEY_HD_PRIVILEGE_SHARE_STATE, 1);
    }

    public static void setShareState(int state) {
        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_HD_PRIVILEGE_SHARE_STATE, state);
    }

    public static String getUnlockSnsSetting() {
        // Read-only here; it returns "unknown" until some other code stores a value under this
        // key.
        return AppPreferencesSetting.getInstance().getAppSettingStr(KEY_HD_UNLOCK_SNS, "unknown");
    }


    /** The stored HD-privilege share state (same as getShareState), for the export logs. */
    public static int getPrivilegeState() {
        return getShareState();
    }
}
