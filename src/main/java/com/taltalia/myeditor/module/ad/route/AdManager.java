/*
 * Declares the ad operations for app code: ad-free and position checks, init and splash hooks,
 * native ad requests with listeners, cached and fresh ad views, refresh, reward video and config
 * lookup. AdConfigManager has methods with matching signatures for most of these but does not
 * declare that it implements this interface.
 */
package com.taltalia.myeditor.module.ad.route;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taltalia.myeditor.ads.listener.NativeAdsListener;
import com.taltalia.myeditor.ads.listener.VideoRewardListener;

public interface AdManager {
    boolean isAdFree();

    boolean canShowAdAt(Context ctx, int position);

    void initWithListener(Context ctx, AdConfigManager.InitListener2 listener);

    void showInitAd(Activity activity, AdConfigManager.InitListener2 initListener2);

    boolean isAdAvailable(int position);

    void onAdEvent(int eventType, Object data);

    void onPositionChanged(int position);

    void showAdAt(Activity act, int position);

    void releasePosition(int position);

    View pollCachedView(int position);

    boolean requestNativeAd(int pos, NativeAdsListener listener);

    void refreshAds(boolean forceReal);

    void showRewardAd(Activity act, int positionId, VideoRewardListener listener);

    String getAdConfig(String key);

    View getAdView(Context context, int positionId);
}
