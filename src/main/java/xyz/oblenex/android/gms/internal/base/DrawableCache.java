/*
 * Drawable LRU cache holding at most 10 entries, each counted as size 1.
 */
package xyz.oblenex.android.gms.internal.base;

import androidx.collection.LruCache;

import android.graphics.drawable.Drawable;

final public class DrawableCache extends LruCache<Object, Drawable> {
    public DrawableCache() {
        super(10);
    }
}
