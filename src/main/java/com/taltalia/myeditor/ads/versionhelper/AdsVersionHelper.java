package com.taltalia.myeditor.ads.versionhelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Spacing of ad loads per ad type: the next ad of a type may load once MIN_INTERVAL_MS has passed
 * since the last one was allowed.
 */
public class AdsVersionHelper {

    public static final long MIN_INTERVAL_MS = 30 * 1000L;

    private static final ConcurrentHashMap<String, Long> lastLoad = new ConcurrentHashMap<>();

    public static synchronized boolean canLoadNextAd(String adType) {
        String key = adType == null ? "" : adType;
        long now = System.currentTimeMillis();
        Long last = lastLoad.get(key);
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return false;
        }
        lastLoad.put(key, now);
        return true;
    }
}
