/*
 * Holds the audio template directory, built once from the app data path when the class loads.
 */
package com.taltalia.myeditor.explorer.musiceditor.support;

import com.taltalia.myeditor.common.CommonConfigure;

public class MusicPathConfig {
    public static final String audioDir = CommonConfigure.getIns().APP_DATA_PATH + "Templates/.audio/";
}
