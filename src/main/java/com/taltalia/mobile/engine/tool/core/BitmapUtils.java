package com.taltalia.mobile.engine.tool.core;

import com.taltalia.mobile.engine.base.helper.FrameFetcher;

import xiaoying.engine.clip.QClip;

/** Frames of clips as pictures. */
public class BitmapUtils {

    /**
     * The clip's frame at time (ms) at width x height: a QBitmap when returnQBitmap, else an Android
     * Bitmap; null when the engine cannot give it. mode is the thumbnail mode (65538 fit-out).
     */
    public static Object createClipThumbnail(QClip clip, int time, int width, int height, boolean keyFrameOnly,
                                             boolean reverse, int mode, boolean isCancelAsync, boolean returnQBitmap) {
        return FrameFetcher.fetchFrame(clip, time, width, height, keyFrameOnly, reverse, mode, isCancelAsync, returnQBitmap);
    }
}
