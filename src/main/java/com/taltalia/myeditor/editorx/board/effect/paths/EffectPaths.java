/*
 * Folder paths for effect templates under the app data path, built once when the class is
 * initialized.
 */
package com.taltalia.myeditor.editorx.board.effect.paths;

import com.taltalia.myeditor.common.CommonConfigure;

public class EffectPaths {
    public static final String ROOT_DIR = CommonConfigure.getIns().APP_DATA_PATH + "Templates/effect/";
    public static final String STICKER_DIR = ROOT_DIR + "sticker/";
    public static final String COLLAGE_DIR = ROOT_DIR + "collage/";
    public static final String FX_DIR = ROOT_DIR + "fx/";
    public static final String SUBTITLE_DIR = ROOT_DIR + "subtitle/";
    /**
     * Same folder as SUBTITLE_DIR, without the trailing slash.
     */
    public static final String SUBTITLE_ROOT = ROOT_DIR + "subtitle";
    public static final String FONT_DIR = COLLAGE_DIR + "font/";
    public static final String ANIMATION_DIR = ROOT_DIR + "animation/";
    public static final String SUBTITLE_STT_FILE = SUBTITLE_DIR + ".stt.txt";
}
