/*
 * Extends AdHost with banner and interstitial switches, a per-Activity show check, a second event
 * hook and younger mode, which AdConfigManager.isAdFree reads.
 */
package com.taltalia.myeditor.module.ad.route;

import android.app.Activity;

import java.util.HashMap;

public interface AdHostWithMode extends AdHost{
    boolean isBannerEnabled();

    boolean isInterstitialEnabled();

    boolean canShowAd(Activity activity);

    void trackEventWithParams(String eventName, HashMap<String, String> params);

    boolean isYoungerMode();

}
