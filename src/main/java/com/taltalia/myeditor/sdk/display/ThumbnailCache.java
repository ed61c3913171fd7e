package com.taltalia.myeditor.sdk.display;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Clip thumbnails decoded by the trim screens, kept by key up to an eighth of the heap (least
 * recently used dropped first).
 */
public class ThumbnailCache {
    private static volatile ThumbnailCache instance;

    private final LruCache<Long, Bitmap> cache;

    private ThumbnailCache() {
        int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<Long, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(Long key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static ThumbnailCache getInstance() {
        if (instance == null) {
            synchronized (ThumbnailCache.class) {
                if (instance == null) {
                    instance = new ThumbnailCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null key or bitmap is not stored.
     */
    public void put(Long key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        cache.put(key, bitmap);
    }
}
