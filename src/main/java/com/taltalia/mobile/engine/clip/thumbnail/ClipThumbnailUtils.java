package com.taltalia.mobile.engine.clip.thumbnail;

import com.taltalia.mobile.engine.base.helper.FrameFetcher;

import xiaoying.engine.clip.QClip;

/** Thumbnails of single clips (picked media, trim views). */
public class ClipThumbnailUtils {

    /** The clip's frame at position (ms): an Android Bitmap, or a QBitmap when returnQBitmap; null on failure. */
    public static Object getThumbnail(QClip clip, int position, int width, int height, boolean keyFrameOnly,
                                      boolean reverse, int mode, boolean isCancelAsync, boolean returnQBitmap) {
        return FrameFetcher.fetchFrame(clip, position, width, height, keyFrameOnly, reverse, mode, isCancelAsync, returnQBitmap);
    }
}
