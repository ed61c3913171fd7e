// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk 6.x), which no
// registry serves. Ads never fill: every load reports AdError.NO_FILL, so callers go on as with no ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Common part of the stand-in ads: loadAd reports NO_FILL on the main thread.
 */
abstract class NoFillAd implements Ad {
    private final String placementId;
    AdListener listener;
    private boolean destroyed;

    NoFillAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return true;
    }

    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(NoFillAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
