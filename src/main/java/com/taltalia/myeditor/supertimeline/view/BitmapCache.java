/*
 * Decodes drawable resources into bitmaps once and keeps them keyed by resource id, so a repeated
 * request for the same id returns the stored bitmap instead of decoding again; it also totals
 * decoded bytes and bytes saved by hits for the debug log.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

public class BitmapCache {

    private SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private long byteCount = 0;
    /**
     * Sum of getByteCount over every cache hit, i.e. the decoding work the cache avoided.
     */
    private long savedBytes;
    private Context context;

    public BitmapCache(Context context) {
        this.context = context;
    }

    private float toMegabytes(long byteCount) {
        // Multiplying by 1000 before the integer divisions keeps three decimals: 2,097,152 bytes
        // gives 2,097,152,000, then 2,048,000, then 2000, then 2.0f MB.
        return byteCount * 1000 / 1024 / 1024 / 1000.0f;
    }

    public Bitmap getBitmap(int resId) {
        Bitmap bitmap;

        if (bitmaps.get(resId) != null) {
            bitmap = bitmaps.get(resId);
            savedBytes += bitmap.getByteCount();
            Log.d("ResBitmapCache", "hit cache total=" + toMegabytes(byteCount) + "MB,save=" + toMegabytes(savedBytes) + "MB");
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // A failed decode returns null and is not stored, so a later call for that id tries
            // decoding again.
            if (bitmap != null) {
                bitmaps.put(resId, bitmap);
                byteCount += bitmap.getByteCount();
                Log.d("ResBitmapCache", "new bitmap total=" + toMegabytes(byteCount) + "MB,save=" + toMegabytes(savedBytes) + "MB");
            }
        }
        return bitmap;
    }
}
