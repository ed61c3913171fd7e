/*
 * Callbacks for a video ad slot, each tagged with the slot's AdPositionInfoParam.
 */
package com.taltalia.myeditor.ads.listener;

import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;

/**
 * Display events of a video ad.
 */
public interface VideoAdsListener {
    void onAdLoaded(AdPositionInfoParam param, boolean success, String reason);

    void onAdShown(AdPositionInfoParam param);

    void onAdClosed(AdPositionInfoParam param);
}
