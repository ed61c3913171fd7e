// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk 6.x), which no
// registry serves. Ads never fill: every load reports AdError.NO_FILL, so callers go on as with no ad.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
