/*
 * Supplies the process-wide host: setHost stores a host and builds a new provider around it, and
 * getInstance lazily builds one around the NoOpAdHost default if none exists. Base AdHost calls go
 * through the wrapped delegate, while the mode methods read the static defaultHost directly.
 */
package com.taltalia.myeditor.module.ad.route;

import android.app.Activity;

import java.util.HashMap;

public class AdHostProvider extends AdHostDelegate implements AdHostWithMode {
    private static AdHostWithMode defaultHost = new NoOpAdHost();
    private static AdHostProvider instance = null;

    public AdHostProvider(AdHost delegate) {
        super(delegate);
    }

    public static void setHost(AdHostWithMode host) {
        defaultHost = host;
        // A new instance is needed because the delegate is final; a provider fetched before this
        // call keeps the old host for base calls but reads the new one for the mode methods.
        instance = new AdHostProvider(defaultHost);
    }

    public static AdHostProvider getInstance() {
        if (null == instance) {
            instance = new AdHostProvider(defaultHost);
        }
        return instance;
    }

    @Override
    public boolean isBannerEnabled() {
        return defaultHost.isBannerEnabled();
    }

    @Override
    public boolean isInterstitialEnabled() {
        return defaultHost.isInterstitialEnabled();
    }

    @Override
    public boolean canShowAd(Activity activity) {
        return defaultHost.canShowAd(activity);
    }

    @Override
    public void trackEventWithParams(String eventName, HashMap<String, String> params) {
        defaultHost.trackEventWithParams(eventName, params);
    }

    @Override
    public boolean isYoungerMode() {
        return defaultHost.isYoungerMode();
    }

    /** trackEvent for callers holding the parameters in any Map. */
    public void trackEvent(String eventName, java.util.Map<String, String> params) {
        // Copies the map into a HashMap to match the AdHost signature; a null map becomes an empty
        // one.
        trackEvent(eventName, params == null ? new HashMap<String, String>() : new HashMap<>(params));
    }
}
