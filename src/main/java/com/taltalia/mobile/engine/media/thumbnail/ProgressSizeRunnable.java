package com.taltalia.mobile.engine.media.thumbnail;

import com.taltalia.mobile.engine.base.helper.FrameFetcher;

import xiaoying.engine.clip.QClip;

/** Snapshot of the storyboard's frame at a time (the player's screenshot). */
public class ProgressSizeRunnable {

    /**
     * The frame of clip at time (ms) at width x height (fit-out): an Android Bitmap, or a QBitmap
     * when returnQBitmap; null when the engine cannot give it.
     */
    public static Object a(QClip clip, int time, int width, int height, boolean keyFrameOnly, boolean reverse,
                           boolean returnQBitmap) {
        return FrameFetcher.fetchFrame(clip, time, width, height, keyFrameOnly, reverse, 65538, false, returnQBitmap);
    }
}
