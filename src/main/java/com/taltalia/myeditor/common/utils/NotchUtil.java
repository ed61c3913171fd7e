package com.taltalia.myeditor.common.utils;

/**
 * Whether the screen's notch (display cutout) must be measured again: leaving with the home key
 * may come back in another window mode, so the next screen judges the notch mode anew.
 */
public final class NotchUtil {

    private static volatile boolean needJudgeNotchMode = true;

    private NotchUtil() {
    }

    public static void setNeedJudgeNotchModeNext() {
        needJudgeNotchMode = true;
    }
}
