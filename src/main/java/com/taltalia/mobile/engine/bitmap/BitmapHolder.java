package com.taltalia.mobile.engine.bitmap;

import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

/**
 * Owns one blank A8R8G8B8 bitmap whose size follows mWidth and mHeight.
 */
class BitmapHolder {
    private QBitmap bitmap = null;
    private int mWidth = 0;
    private int mHeight = 0;

    BitmapHolder(int width, int height) {
        mWidth = width;
        mHeight = height;
        bitmap = QBitmapFactory.createQBitmapBlank(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
    }

    QBitmap getBitmap() {
        return bitmap;
    }

    /**
     * Recreates the bitmap when the size changes.
     *
     * @return false if the size is unchanged, true if the bitmap was recreated
     */
    boolean updateSize(int width, int height) {
        // size unchanged
        if (width == mWidth && height == mHeight) {
            return false;
        }
        if (bitmap != null) {
            // The old bitmap is only dereferenced here; a reference taken earlier from getBitmap
            // still points to it.
            bitmap = null;
        }
        mWidth = width;
        mHeight = height;
        bitmap = QBitmapFactory.createQBitmapBlank(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
        return true;
    }
}
