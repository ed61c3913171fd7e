// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk 6.x), which no
// registry serves. Ads never fill: every load reports AdError.NO_FILL, so callers go on as with no ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is loaded, so nothing is shown.
     */
    public boolean show() {
        return false;
    }
}
