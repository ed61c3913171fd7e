package com.lib.ads;

/**
 * Events of an {@link InterAds} interstitial. Only the dismissal must be handled.
 */
public interface InterAdsListener {

    /**
     * The shown interstitial was closed; the caller goes on with its action.
     */
    void onAdDismiss();

    default void onAdLoaded() {
    }

    default void onAdLoadFailed() {
    }
}
