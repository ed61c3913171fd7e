package com.lib.ads;

import android.app.Activity;
import android.content.Context;

/**
 * The interstitial shown after a camera capture is saved. Loaded when the camera is opened from
 * home; shown by {@link #showInterAds(Activity)}.
 */
public final class InterCaptureSave {

    private static final InterCaptureSave INSTANCE = new InterCaptureSave();

    private InterAds interAds;

    private InterCaptureSave() {
    }

    public static InterCaptureSave get() {
        return INSTANCE;
    }

    public synchronized void loadInterAds(Context context) {
        if (interAds == null) {
            interAds = new InterAds.Builder()
                    .setPriority(ExportInter.currentPriority())
                    .setAdmobId(AdsConstants.ADMOB_INTER_CAPTURE)
                    .setFanId(AdsConstants.FAN_INTER_CAPTURE)
                    .setListener(new InterAdsListener() {
                        @Override
                        public void onAdDismiss() {
                            interAds.loadAds();
                        }
                    })
                    .build(context.getApplicationContext());
        }
        interAds.loadAds();
    }

    /**
     * Shows the ad if one is loaded; false when nothing was shown.
     */
    public synchronized boolean showInterAds(Activity activity) {
        return interAds != null && interAds.showAds(activity);
    }

    public synchronized boolean isAdLoaded() {
        return interAds != null && interAds.isAdLoaded();
    }
}
