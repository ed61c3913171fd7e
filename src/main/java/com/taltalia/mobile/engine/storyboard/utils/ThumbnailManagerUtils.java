package com.taltalia.mobile.engine.storyboard.utils;

import xiaoying.engine.clip.QClip;

/**
 * Prepares a clip for taking thumbnails of the given size and fit mode (65537 fit in, 65538 fit
 * out); 0 on success.
 */
public class ThumbnailManagerUtils {
    public static int createThumbnailManager(QClip clip, int width, int height, int mode, boolean keyFrameOnly, boolean reverse) {
        if (clip == null || width <= 0 || height <= 0) {
            return 1;
        }
        return clip.createThumbnailManager(width, height, mode, keyFrameOnly, reverse);
    }
}
