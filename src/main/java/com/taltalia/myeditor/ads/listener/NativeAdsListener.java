package com.taltalia.myeditor.ads.listener;

import com.taltalia.myeditor.ads.entity.AdCloseReason;
import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;

import java.util.List;

/**
 * Events of a native ad slot.
 */
public interface NativeAdsListener {

    void onAdStartLoad(AdPositionInfoParam param);

    /**
     * success false with a reason when nothing filled.
     */
    void onAdLoaded(AdPositionInfoParam param, boolean success, String reason);

    void onAdClosed(AdPositionInfoParam param);

    void onAdImpression(AdPositionInfoParam param);

    void onAdClicked(AdPositionInfoParam param);

    void onCloseBtnClick(AdPositionInfoParam param, List<AdCloseReason> reasons);
}
