package com.taltalia.myeditor.module.ad.event;

import com.taltalia.myeditor.module.ad.route.AdHostProvider;

import java.util.HashMap;

/**
 * Behaviour events of the ad placements (requests, shows, failures, unlocks). Positions are the
 * placement numbers the ad router uses.
 */
public final class AdActionTracker {

    private AdActionTracker() {
    }

    private static void send(String event, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        AdHostProvider.getInstance().trackEvent(event, params);
    }

    /** The mediation network name for the provider number an ad view carries as its tag. */
    public static String getPlatformName(Object provider) {
        if (!(provider instanceof Integer)) {
            return "Unknown";
        }
        switch ((Integer) provider) {
            case 1:
                return "Facebook";
            case 2:
                return "Admob";
            default:
                return "Unknown";
        }
    }

    /** A show attempt at the position, counted whether or not an ad is available. */
    public static void track(int position) {
        send("Ad_Show_Attempt", "position", String.valueOf(position));
    }

    public static void onPositionRequested(int position) {
        send("Ad_Request", "position", String.valueOf(position));
    }

    public static void recordAdPlaceShow(int position) {
        send("Ad_Place_Show", "position", String.valueOf(position));
    }

    public static void recordLoadFailure(int position) {
        send("Ad_Load_Failed", "position", String.valueOf(position));
    }

    public static void trackAction(int code, int value, String reason) {
        send("Ad_Action", "code", String.valueOf(code), "value", String.valueOf(value), "reason", reason);
    }

    public static void recordAction(String templateId, String action, boolean unlockedByAd) {
        send("Ad_Unlock_Dialog_Close", "template", templateId, "action", action,
                "unlocked", String.valueOf(unlockedByAd));
    }

    public static void onUnlockClick(Object templateId, String type) {
        send("Ad_Unlock_Click", "template", String.valueOf(templateId), "type", type);
    }

    public static void onAdRendered(int adId, Object adEntity) {
        send("Ad_Rendered", "ad", String.valueOf(adId));
    }
}
