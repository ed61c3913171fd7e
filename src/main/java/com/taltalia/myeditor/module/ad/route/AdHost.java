/*
 * Declares what the ad module needs from its host: feature switches, debug and test modes, a
 * Context, event and exception reporting, the country and a user id.
 */
package com.taltalia.myeditor.module.ad.route;

import android.content.Context;

import java.util.HashMap;

public interface AdHost {
    boolean isAdsEnabled();

    boolean isDebugMode();

    boolean isTestMode();

    Context getContext();

    void trackEvent(String ty, HashMap<String, String>params);

    String getCountryCode();

    boolean isInChina();

    void logException(Throwable err);

    void setUserId(String userId);
}
