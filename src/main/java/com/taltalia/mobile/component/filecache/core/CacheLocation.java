package com.taltalia.mobile.component.filecache.core;

/**
 * Where a file cache lives: the app's inner files folder, its external files folder, or an
 * absolute folder given with it.
 */
public enum CacheLocation {
    Inner,
    External,
    Absolute
}
