package com.taltalia.myeditor.ads.listener;

import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;

/**
 * Result of a rewarded video: rewarded true only when the video was watched to the end.
 */
public interface VideoRewardListener {
    void onVideoReward(AdPositionInfoParam param, boolean rewarded);
}
