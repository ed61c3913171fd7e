package com.taltalia.myeditor.ads.listener;

import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;

/**
 * Events common to all ad kinds (for reporting).
 */
public interface BaseAdListener {
    void onAdEvent(AdPositionInfoParam param, String event);
}
