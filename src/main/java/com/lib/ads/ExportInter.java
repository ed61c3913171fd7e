package com.lib.ads;

import android.app.Activity;
import android.content.Context;

/**
 * The interstitial shown on the export result screen. Loaded ahead (when a project is started
 * from home) and shown once the export result opens.
 */
public final class ExportInter {

    private static ExportInter instance;

    private final InterAds interAds;

    private ExportInter(Context context) {
        interAds = new InterAds.Builder()
                .setPriority(currentPriority())
                .setAdmobId(AdsConstants.ADMOB_INTER_EXPORT)
                .setFanId(AdsConstants.FAN_INTER_EXPORT)
                .setListener(new InterAdsListener() {
                    @Override
                    public void onAdDismiss() {
                        // The next export gets a fresh ad.
                        interAds.loadAds();
                    }
                })
                .build(context.getApplicationContext());
    }

    public static synchronized ExportInter get(Context context) {
        if (instance == null) {
            instance = new ExportInter(context);
        }
        return instance;
    }

    static String currentPriority() {
        try {
            return com.taltalia.myeditor.app.util.AppPref.get().getPriorityInter();
        } catch (Exception e) {
            return AdsConstants.PRIORITY_DEFAULT;
        }
    }

    public void loadAds() {
        interAds.loadAds();
    }

    /**
     * Shows the ad if one is loaded; false when nothing was shown.
     */
    public boolean showAds(Activity activity) {
        return interAds.showAds(activity);
    }

    public boolean isAdLoaded() {
        return interAds.isAdLoaded();
    }
}
