/*
 * Android LruCache whose capacity is counted in units chosen by a SizeEstimator rather than in
 * entries.
 */
package xyz.oblenex.android.gms.tagmanager;

import android.util.LruCache;

final class SizeLimitedCache extends LruCache {
    private final SizeEstimator sizeEstimator;

    SizeLimitedCache(CacheFactory cacheFactory, int maxSize, SizeEstimator sizeEstimator) {
        // maxSize is in the same units that sizeOf returns. The CacheFactory argument is not
        // stored.
        super(maxSize);
        this.sizeEstimator = sizeEstimator;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        // The estimator must return consistent, non-negative sizes for an entry while it is
        // cached, because LruCache sums these sizes to decide when to evict.
        return this.sizeEstimator.sizeOf(key, value);
    }
}
