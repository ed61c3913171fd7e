package xyz.oblenex.android.gms.tagmanager;

/**
 * What makes the tag manager's size-limited caches; each SizeLimitedCache is given the factory
 * that made it.
 */
interface CacheFactory {
}
