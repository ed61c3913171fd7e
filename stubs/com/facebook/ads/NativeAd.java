// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk 6.x), which no
// registry serves. Ads never fill: every load reports AdError.NO_FILL, so callers go on as with no ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NoFillAd {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getAdHeadline() {
        return null;
    }

    public void unregisterView() {
    }
}
