package com.taltalia.mobile.engine.clip.tools;

import com.taltalia.mobile.engine.entity.VeMSize;

import xiaoying.utils.QBitmap;
import xiaoying.engine.clip.QClip;

/**
 * Thumbnails of one clip: the buffer size, the clip's thumbnail manager and single frames.
 */
public class ClipRenderer {

    /** The thumbnail buffer size: each side rounded up to a multiple of 4 (the engine's alignment), at least 4. */
    public static VeMSize computeBufferSize(int width, int height) {
        return new VeMSize(align4(width), align4(height));
    }

    private static int align4(int value) {
        return Math.max(4, (value + 3) & ~3);
    }

    /** Sets up the clip's thumbnail manager at this size; 0 on success, nonzero when the clip is unusable. */
    public static int initClipThumbnail(QClip clip, int width, int height, int mode, boolean keyFrameOnly, boolean reverse) {
        if (clip == null || width <= 0 || height <= 0) {
            return 1;
        }
        return clip.createThumbnailManager(width, height, mode, keyFrameOnly, reverse);
    }

    /** Draws the clip's frame at time (ms) into bitmap; 0 on success. */
    public static int getClipFrame(QClip clip, QBitmap bitmap, int time, boolean onlyKeyFrame) {
        if (clip == null || bitmap == null) {
            return 1;
        }
        return clip.getKeyframe(bitmap, Math.max(0, time), onlyKeyFrame, 0);
    }
}
