package com.lib.ads;

/**
 * Result of a {@link NativeAds} load.
 */
public interface NativeAdsListener {

    void onAdLoaded();

    /**
     * No network filled the placement.
     */
    void onAdLoadFalse();
}
