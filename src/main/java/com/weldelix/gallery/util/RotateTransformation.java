/*
 * Glide bitmap transformation that rotates each bitmap by a fixed angle. Equality, hash and disk
 * cache key are all derived from that angle, so Glide reuses cached results for the same rotation.
 */
package com.weldelix.gallery.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    /**
     * Class identifier fed into every disk cache key, encoded with Glide's key charset.
     */
    private static final byte[] cacheKeyBytes = "com.weldelix.gallery.util.RotateTransformation".getBytes(RotateTransformation.CHARSET);

    private int degrees;

    public RotateTransformation(int degress) {
        this.degrees = degress;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.rotateImage(toTransform, degrees);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are interchangeable exactly when their angles match, which is consistent
        // with hashCode.
        return o instanceof RotateTransformation && ((RotateTransformation) o).degrees == degrees;
    }

    @Override
    public int hashCode() {
        return 31 * 1409413174 + degrees;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // Appends the angle as four big-endian bytes, so 90 becomes 00 00 00 5A and each distinct
        // angle gives a distinct key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(degrees).array());
    }
}
