/*
 * Lifecycle of MediaSourceManager; Sleep marks an install whose source report was uploaded.
 */
package com.taltalia.mobile.platform.mediasource;

public enum MediaSourceState {
    unInit, initing, inited, Working, Sleep
}
