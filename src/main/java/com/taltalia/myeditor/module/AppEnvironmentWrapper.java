/*
 * Forwards each AppEnvironment call to a delegate given at construction, except getTopActivity and
 * isInChina, which answer with fixed values and never consult it.
 */
package com.taltalia.myeditor.module;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * 应用环境信息包装器实现
 */
public class AppEnvironmentWrapper implements AppEnvironment {

    /**
     * Every forwarding method dereferences this, so a null delegate makes those calls throw
     * NullPointerException, while the two fixed-value methods still return normally.
     */
    private final AppEnvironment delegate;

    public AppEnvironmentWrapper(AppEnvironment delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @Override
    public boolean isDebugMode() {
        return delegate.isDebugMode();
    }

    @Override
    public String getAppVersionName() {
        return delegate.getAppVersionName();
    }

    @Override
    public void setPreference(String key, String value) {
        delegate.setPreference(key, value);
    }

    @Override
    public boolean toggleFeature(boolean shouldTrack) {
        return delegate.toggleFeature(shouldTrack);
    }

    @Override
    public void trackEvent(String eventName, HashMap<String, String> params) {
        delegate.trackEvent(eventName, params);
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    /**
     * Returns null whatever the delegate would report, so callers must handle a missing Activity.
     */
    @Override
    public Activity getTopActivity() {
        return null;
    }

    /**
     * Always false here, whatever the delegate's own region check says.
     */
    @Override
    public boolean isInChina() {
        return false;
    }

    @Override
    public void logException(Throwable throwable) {
        delegate.logException(throwable);
    }

    @Override
    public void setUserId(String userId) {
        delegate.setUserId(userId);
    }

    @Override
    public String translateKey(String key) {
        return delegate.translateKey(key);
    }
}
