package com.taltalia.myeditor.module.ad.listener;

import com.taltalia.myeditor.ads.entity.AdCloseReason;
import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;
import com.taltalia.myeditor.ads.listener.NativeAdsListener;

import java.util.List;

/**
 * Ad listener with empty callbacks; callers override only the ones they need (usually
 * onAdLoaded).
 */
public class AdListenerAdapter implements NativeAdsListener {

    @Override
    public void onAdStartLoad(AdPositionInfoParam param) {
    }

    @Override
    public void onAdLoaded(AdPositionInfoParam param, boolean success, String msg) {
    }

    @Override
    public void onAdClosed(AdPositionInfoParam param) {
        onVideoAdDismiss(param);
    }

    /**
     * A (rewarded) video ad of this listener's position was closed; called from onAdClosed.
     */
    public void onVideoAdDismiss(AdPositionInfoParam param) {
    }

    @Override
    public void onAdImpression(AdPositionInfoParam param) {
    }

    @Override
    public void onAdClicked(AdPositionInfoParam param) {
    }

    @Override
    public void onCloseBtnClick(AdPositionInfoParam param, List<AdCloseReason> reasons) {
    }
}
