/*
 * Decodes drawable resources into bitmaps once and keeps them by resource ID, so later requests
 * for the same ID return the stored bitmap; it logs the total bytes decoded and the bytes reused
 * by cache hits.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

public class BitmapCache {
    private SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private Context context;
    private long byteCount = 0;
    private long savedBytes;

    BitmapCache(Context context) {
        this.context = context;
    }

    /**
     * Multiplies by 1000 and does two integer divisions by 1024 before the float division, so the
     * result is truncated to three decimals: 1,572,864 bytes gives 1,572,864,000 / 1024 =
     * 1,536,000, then 1500, then 1.5.
     */
    private float toMegabytes(long bytes) {
        return bytes * 1000 / 1024 / 1024 / 1000F;
    }

    public Bitmap getBitmap(int resID) {
        Bitmap bitmap;
        if (bitmaps.get(resID) != null) {
            bitmap = bitmaps.get(resID);
            savedBytes += bitmap.getByteCount();
            Log.d("ResBitmapCache", "hit cache total=" + toMegabytes(byteCount) + "MB,save=" + toMegabytes(savedBytes) + "MB");
        } else {
            // A failed decode returns null and is not stored, so a later call for the same ID
            // tries to decode again.
            bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
            if (bitmap != null) {
                bitmaps.put(resID, bitmap);
                byteCount += bitmap.getByteCount();
                Log.d("ResBitmapCache", "new bitmap total=" + toMegabytes(byteCount) + "MB,save=" + toMegabytes(savedBytes) + "MB");
            }
        }
        return bitmap;
    }

}
