/*
 * Requests one native ad for a placement and puts a TextView with the ad's headline into the given
 * NativeAdvanceView. The priority string picks AdMob or Audience Network first, and the other
 * network is tried once on failure. Unlike InterAds it keeps no loaded-ad or loading state, so
 * each loadAds call starts a new request chain. A fill ends in onAdLoaded, while VIP users and a
 * double failure both end in onAdLoadFalse.
 */
package com.lib.ads;

import android.content.Context;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A native ad for one placement, shown in a {@link NativeAdvanceView}. The networks are tried in
 * priority order; when neither fills (or for VIP users) the listener gets onAdLoadFalse.
 */
public class NativeAds {

    private final Context context;
    private final String priority;
    private final String admobId;
    private final String fanId;
    private final NativeAdvanceView nativeAdvanceView;
    private final NativeAdsListener listener;
    /**
     * Reset by each loadAds. After it is set, a second failure reports onAdLoadFalse instead of
     * trying again.
     */
    private boolean triedSecond;

    NativeAds(Builder builder, Context context) {
        this.context = context;
        this.priority = builder.priority;
        this.admobId = builder.admobId;
        this.fanId = builder.fanId;
        this.nativeAdvanceView = builder.nativeAdvanceView;
        this.listener = builder.listener;
    }

    public void loadAds() {
        // VIP users get onAdLoadFalse at once, so the listener sees them the same way as a double
        // failure.
        if (InterAds.isVip()) {
            if (listener != null) {
                listener.onAdLoadFalse();
            }
            return;
        }
        triedSecond = false;
        if (AdsConstants.isFanFirst(priority)) {
            loadFan();
        } else {
            loadAdmob();
        }
    }

    private void loadAdmob() {
        new AdLoader.Builder(context, admobId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Only the headline string is passed on, and the loaded ad object is not
                        // stored in any field.
                        showHeadline(ad.getHeadline());
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        onFailed(false);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private void loadFan() {
        final NativeAd nativeAd = new NativeAd(context, fanId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The failed Audience Network ad is destroyed before the fallback request starts.
                nativeAd.destroy();
                onFailed(true);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showHeadline(nativeAd.getAdHeadline());
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * With no NativeAdvanceView set, the ad is still reported as loaded but shown nowhere. The
     * TextView is built from the view's own context.
     */
    private void showHeadline(String headline) {
        if (nativeAdvanceView != null) {
            TextView title = new TextView(nativeAdvanceView.getContext());
            title.setText(headline);
            nativeAdvanceView.setAdView(title);
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Example with priority "admob": AdMob fails, so Audience Network is tried. If that also
     * fails, the listener gets onAdLoadFalse. Unlike InterAds there is no loading flag to clear.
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
        if (listener != null) {
            listener.onAdLoadFalse();
        }
    }

    public static class Builder {
        private String priority = AdsConstants.PRIORITY_DEFAULT;
        private String admobId;
        private String fanId;
        private NativeAdvanceView nativeAdvanceView;
        private NativeAdsListener listener;

        public Builder setPriority(String priority) {
            // A null priority keeps the default, AdMob first.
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

        public Builder setNativeAdvanceView(NativeAdvanceView nativeAdvanceView) {
            this.nativeAdvanceView = nativeAdvanceView;
            return this;
        }

        public Builder setListener(NativeAdsListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAds build(Context context) {
            return new NativeAds(this, context);
        }
    }
}
