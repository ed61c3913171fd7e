/*
 * Loads one interstitial from AdMob or Audience Network. The priority string picks the first
 * network, and the other network is tried once if the first fails. loadAds starts the chain, and
 * the SDK listeners report back through onLoaded, onFailed and onDismissed. The loading and
 * triedSecond flags carry state between these callbacks. A shown ad is dropped when it is
 * dismissed, and ExportInter and InterCaptureSave reload in their onAdDismiss. VIP status is
 * checked on each load and show.
 */
package com.lib.ads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.lib.iap.IapManager;

/**
 * An interstitial for one placement, loaded from AdMob or Audience Network in the order the
 * priority says (the second network is tried when the first does not fill). VIP users get no ads.
 * {@link #showAds(Activity)} returns true only when an ad is really shown; then the caller waits
 * for {@link InterAdsListener#onAdDismiss()}.
 */
public class InterAds {

    private final Context context;
    private final String priority;
    private final String admobId;
    private final String fanId;
    private final InterAdsListener listener;

    private InterstitialAd admobAd;
    private com.facebook.ads.InterstitialAd fanAd;
    /**
     * Set from loadAds until a load succeeds, both networks fail or destroy runs. While set, it
     * blocks overlapping loads.
     */
    private boolean loading;
    /**
     * Reset by each loadAds. Once it is set, the next failure ends the chain instead of trying the
     * other network.
     */
    private boolean triedSecond;

    InterAds(Builder builder, Context context) {
        this.context = context;
        this.priority = builder.priority;
        this.admobId = builder.admobId;
        this.fanId = builder.fanId;
        this.listener = builder.listener;
    }

    static boolean isVip() {
        IapManager iap = IapManager.get();
        return iap != null && iap.isVip();
    }

    public void loadAds() {
        // Returns early while a load is running or an ad is ready, so repeated calls send no extra
        // requests. VIP users never start one.
        if (isVip() || loading || isAdLoaded()) {
            return;
        }
        loading = true;
        triedSecond = false;
        if (AdsConstants.isFanFirst(priority)) {
            loadFan();
        } else {
            loadAdmob();
        }
    }

    /**
     * Drops what is loaded and loads again.
     */
    public void reloadAds() {
        destroy();
        loadAds();
    }

    public boolean isAdLoaded() {
        // Either network may hold the ready ad, depending on which one filled.
        return (admobAd != null && admobAd.isLoaded()) || (fanAd != null && fanAd.isAdLoaded());
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Shows the loaded interstitial; false (and nothing shown) when none is loaded or for VIP users.
     */
    public boolean showAds(Activity activity) {
        if (isVip() || activity == null || activity.isFinishing()) {
            return false;
        }
        // AdMob is checked first. Its show() returns nothing, so true is returned after calling
        // it, while Audience Network's show() result is passed through.
        if (admobAd != null && admobAd.isLoaded()) {
            admobAd.show();
            return true;
        }
        if (fanAd != null && fanAd.isAdLoaded()) {
            return fanAd.show();
        }
        return false;
    }

    /**
     * Only the Audience Network ad gets a destroy call, and the AdMob reference is just cleared.
     * Clearing loading lets reloadAds start a new load at once.
     */
    public void destroy() {
        if (fanAd != null) {
            fanAd.destroy();
        }
        fanAd = null;
        admobAd = null;
        loading = false;
    }

    private void loadAdmob() {
        admobAd = new InterstitialAd(context);
        admobAd.setAdUnitId(admobId);
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Clearing the failed ad keeps isAdLoaded and showAds from seeing it before the
                // fallback starts.
                admobAd = null;
                onFailed(false);
            }

            @Override
            public void onAdClosed() {
                onDismissed();
            }
        });
        admobAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadFan() {
        fanAd = new com.facebook.ads.InterstitialAd(context, fanId);
        fanAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onDismissed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                fanAd = null;
                onFailed(true);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fanAd.loadAd();
    }

    private void onLoaded() {
        loading = false;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Example with priority "fan": Audience Network fails, so triedSecond becomes true and AdMob
     * is loaded. If AdMob also fails, loading clears and onAdLoadFailed fires. A success on either
     * network ends the chain in onLoaded instead.
     */
    private void onFailed(boolean fanFailed) {
        if (!triedSecond) {
            triedSecond = true;
            if (fanFailed) {
                loadAdmob();
            } else {
                loadFan();
            }
            return;
        }
        loading = false;
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    private void onDismissed() {
        // Clearing both references makes isAdLoaded false after a dismissal, so a loadAds call
        // from the listener starts a new request. loading is already false from onLoaded.
        admobAd = null;
        fanAd = null;
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    public static class Builder {
        private String priority = AdsConstants.PRIORITY_DEFAULT;
        private String admobId;
        private String fanId;
        private InterAdsListener listener;

        public Builder setPriority(String priority) {
            // A null priority keeps the default, AdMob first. Any other string not starting with
            // "fan" also puts AdMob first.
            if (priority != null) {
                this.priority = priority;
            }
            return this;
        }

        public Builder setAdmobId(String admobId) {
            this.admobId = admobId;
            return this;
        }

        public Builder setFanId(String fanId) {
            this.fanId = fanId;
            return this;
        }

        public Builder setListener(InterAdsListener listener) {
            this.listener = listener;
            return this;
        }

        public InterAds build(Context context) {
            return new InterAds(this, context);
        }
    }
}
