package xyz.oblenex.android.gms.tagmanager;

/**
 * Measures a cache entry, in the units the cache's maximum size is given in.
 */
interface SizeEstimator {
    int sizeOf(Object key, Object value);
}
