/*
 * Forwards every AdHost call to a wrapped host, except isInChina, which answers false without
 * asking it. AdHostProvider extends this class, so the installed host serves all the base calls.
 */
package com.taltalia.myeditor.module.ad.route;

import android.content.Context;

import java.util.HashMap;

public class AdHostDelegate implements AdHost {
    /**
     * Must be non-null: every forwarding method dereferences it without a check, and being final
     * it cannot be swapped later.
     */
    private final AdHost delegate;

    public AdHostDelegate(AdHost delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isAdsEnabled() {
        return delegate.isAdsEnabled();
    }

    @Override
    public boolean isDebugMode() {
        return delegate.isDebugMode();
    }

    @Override
    public boolean isTestMode() {
        return delegate.isTestMode();
    }

    @Override
    public void trackEvent(String ty, HashMap<String, String> params) {
        delegate.trackEvent(ty, params);
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public String getCountryCode() {
        return delegate.getCountryCode();
    }

    @Override
    public boolean isInChina() {
        return false;
    }

    @Override
    public void logException(Throwable err) {
        delegate.logException(err);
    }

    @Override
    public void setUserId(String userId) {
        delegate.setUserId(userId);
    }
}
