package com.taltalia.myeditor.common.bitmapfun;

import android.graphics.BitmapFactory;

/**
 * Declares no members of its own. It sits between ImageWorker and ImageFetcher.
 */
public class ImageResizer extends ImageWorker {

    /**
     * The power-of-two sample size that decodes the image (bounds in options) no smaller than
     * reqWidth x reqHeight; with fitInside the larger side decides (the result fits in the box),
     * otherwise both sides must stay at least the requested size. 1 for unknown sizes.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean fitInside) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0 || width <= 0 || height <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            if (fitInside) {
                while (halfHeight / inSampleSize >= reqHeight || halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2;
                }
            } else {
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }
}
