package com.taltalia.myeditor.camera.control;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Per camera mode switches the control views keep across screens: the timed-recording flag of a
 * mode (set when the user turns the timer on in it) and, for the portrait view, the same flag per
 * camera parameter. Both are kept in the app preferences.
 */
public final class CameraModeHelper {
    private static final String PREF_MODE_FLAG = "pref_camera_mode_flag_";
    private static final String PREF_PIP_MODE = "pref_camera_param_mode_";

    private CameraModeHelper() {
    }

    public static boolean isModeFlagSet(int cameraMode) {
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(PREF_MODE_FLAG + cameraMode, false);
    }

    public static void setModeFlag(int cameraMode, boolean flag) {
        AppPreferencesSetting.getInstance().setAppSettingBoolean(PREF_MODE_FLAG + cameraMode, flag);
    }

    /** Whether the flag was left on for this camera parameter. */
    public static boolean shouldEnablePip(int cameraParam) {
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(PREF_PIP_MODE + cameraParam, false);
    }

    public static void setPipMode(int cameraParam, boolean enabled) {
        AppPreferencesSetting.getInstance().setAppSettingBoolean(PREF_PIP_MODE + cameraParam, enabled);
    }
}
