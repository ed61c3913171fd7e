package com.taltalia.myeditor.sdk;

import com.taltalia.myeditor.common.CommonConfigure;

import java.io.File;

/**
 * Folders the editor SDK keeps its files in, all under the app data path of CommonConfigure
 * (set up when the application starts). Every path ends with a separator.
 */
public final class SdkConfig {

    private SdkConfig() {
    }

    /** The app data path; null or empty until CommonConfigure is attached. */
    public static String getAppDataPath() {
        return CommonConfigure.getIns().APP_DATA_PATH;
    }

    /** Media the editor makes for a project (transcoded or imported clips, covers): one folder per project below this. */
    public static String getMediaSavePath() {
        return getAppDataPath() + ".media" + File.separator;
    }

    /** Audio the editor records for a project (dubbing): one folder per project below this. */
    public static String getAudioSavePath() {
        return getAppDataPath() + ".audio" + File.separator;
    }
}
