package com.taltalia.mobile.engine.base.helper;

import android.graphics.Bitmap;

import xiaoying.engine.clip.QClip;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

/**
 * One frame of a clip through its thumbnail manager (the same steps as the project cover).
 */
public class FrameFetcher {

    /**
     * The clip's frame at time (ms) at width x height: a QBitmap when returnQBitmap, else an Android
     * Bitmap; null when the clip is missing or the engine fails. mode is the thumbnail mode
     * (65538 fit-out, 65537 fit-in).
     */
    public static Object fetchFrame(QClip clip, int time, int width, int height, boolean keyFrameOnly,
                                    boolean reverse, int mode, boolean isCancelAsync, boolean returnQBitmap) {
        if (clip == null || width <= 0 || height <= 0) {
            return null;
        }
        if (clip.createThumbnailManager(width, height, mode, keyFrameOnly, reverse) != 0) {
            return null;
        }
        QBitmap bitmap = QBitmapFactory.createQBitmapShareWithAndroidBitmap(width, height,
                QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (bitmap == null) {
            clip.destroyThumbnailManager();
            return null;
        }
        int flag = clip.getKeyframe(bitmap, Math.max(0, time), isCancelAsync, 2);
        clip.destroyThumbnailManager();
        if (flag != 0) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return null;
        }
        if (returnQBitmap) {
            return bitmap;
        }
        Bitmap bmp = QAndroidBitmapFactory.createBitmapFromQBitmap(bitmap, false);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bmp;
    }
}
