package com.taltalia.myeditor.ads.views;

/**
 * Base of the native ad renderers: which layout and view ids an ad type uses.
 */
public abstract class AdViewInflaterSkeleton {

    /**
     * The layout and view ids of the ad type (no layout, -1, by default).
     */
    public NativeAdViewResHolder getAdResIdHolder(int adType) {
        return new NativeAdViewResHolder(-1);
    }
}
