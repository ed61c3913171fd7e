/*
 * Persists one boolean, whether the photo MV shortcut dialog has been shown, in the app's
 * preference settings; the getter reads it with false as the default and the setter overwrites it.
 */
package com.taltalia.myeditor.common.utils;

import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * Small one-off flags of the UI.
 */
public class PreferUtils {

    private static final String KEY_PHOTO_MV_SHORTCUT_DIALOG_SHOWN = "key_photo_mv_shortcut_dialog_shown";

    public static boolean isPhotoMvShortCutDialogShow() {
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(KEY_PHOTO_MV_SHORTCUT_DIALOG_SHOWN, false);
    }

    public static void setPhotoMvShortCutDialogShow(boolean shown) {
        AppPreferencesSetting.getInstance().setAppSettingBoolean(KEY_PHOTO_MV_SHORTCUT_DIALOG_SHOWN, shown);
    }
}
