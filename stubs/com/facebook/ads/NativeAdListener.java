// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk 6.x), which no
// registry serves. Ads never fill: every load reports AdError.NO_FILL, so callers go on as with no ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
