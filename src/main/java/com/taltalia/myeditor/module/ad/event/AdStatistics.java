package com.taltalia.myeditor.module.ad.event;

import android.content.Context;

import com.taltalia.myeditor.module.ad.route.AdHostProvider;

import java.util.HashMap;

/**
 * Show / click events of ads placed in lists and pages, with the mediation network that filled
 * them.
 */
public final class AdStatistics {

    private AdStatistics() {
    }

    private static void send(String event, String platform) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", platform == null ? "" : platform);
        AdHostProvider.getInstance().trackEvent(event, params);
    }

    /** An ad shown under the page's own event name. */
    public static void logAdShow(Context context, String eventName, String platform) {
        send(eventName, platform);
    }

    public static void onAdShow(Context context, String eventName, String platform) {
        send(eventName, platform);
    }

    public static void onAdClick(Context context, String eventName, String platform) {
        send(eventName, platform);
    }

    /** The export page's ad was shown. */
    public static void reportAdShown() {
        send("Ad_Export_Show", "");
    }
}
