/*
 * Holds one process-wide bitmap LRU cache capped at 10 MiB, sized by each bitmap's pixel bytes,
 * along with a shared surface size for renderers to read. Instances come only from getInstance,
 * and the cache empties itself when the system reports low memory.
 */
package com.taltalia.myeditor.editor.widget.scalerotate.bitmap;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.taltalia.myeditor.common.MSize;

public class BitmapCache implements ComponentCallbacks2 {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile BitmapCache sInstance;
    private LruCache<String, Bitmap> bitmapCache;
    private MSize surfaceSize;

    private BitmapCache() {

        if (bitmapCache == null) {
            // 10 MB cache
            bitmapCache = new LruCache<String, Bitmap>(1024 * 1024 * 10) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Counts a bitmap's pixel bytes against the 10 MiB budget: a 100x100 ARGB_8888
                    // bitmap has 400 row bytes, so it counts as 40000.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }
    }

    public static BitmapCache getInstance() {
        if (sInstance == null) {
            synchronized (BitmapCache.class) {
                if (sInstance == null) {
                    sInstance = new BitmapCache();
                }
            }
        }
        return sInstance;
    }

    public void clearMemory() {
        if (bitmapCache != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Trimming to zero evicts every entry. The API 17 check guards the trimToSize call.
            bitmapCache.trimToSize(0);
        }
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        clearMemory();
    }

    public MSize getSurfaceSize() {
        return surfaceSize;
    }

    public void setSurfaceSize(MSize surfaceSize) {
        this.surfaceSize = surfaceSize;
    }
}
