/*
 * Fallback host that switches everything off: each boolean query answers false, getContext and
 * getCountryCode return null, and the event, exception and user-id hooks do nothing.
 * AdHostProvider uses it until setHost installs another host, so code reached through the provider
 * must cope with a null Context and a null country code.
 */
package com.taltalia.myeditor.module.ad.route;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class NoOpAdHost implements  AdHostFull{
    @Override
    public boolean isBannerEnabled() {
        return false;
    }

    @Override
    public boolean isInterstitialEnabled() {
        return false;
    }

    @Override
    public boolean canShowAd(Activity activity) {
        return false;
    }

    @Override
    public void trackEventWithParams(String eventName, HashMap<String, String> params) {

    }

    @Override
    public boolean isYoungerMode() {
        // With false here, AdConfigManager.isAdFree goes on to ask the purchase service.
        return false;
    }

    @Override
    public boolean isAdsEnabled() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void trackEvent(String ty, HashMap<String, String> params) {

    }

    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public boolean isInChina() {
        return false;
    }

    @Override
    public void logException(Throwable err) {

    }

    @Override
    public void setUserId(String userId) {

    }
}
