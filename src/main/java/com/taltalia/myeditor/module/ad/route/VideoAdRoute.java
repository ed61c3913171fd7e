/*
 * Declares video ad routing: showing a video with separate reward and ad listeners, setting
 * integer parameters by key, and preloading with a Context.
 */
package com.taltalia.myeditor.module.ad.route;

import android.app.Activity;
import android.content.Context;

import com.taltalia.myeditor.ads.listener.VideoAdsListener;
import com.taltalia.myeditor.ads.listener.VideoRewardListener;

public interface VideoAdRoute {

    void showVideoAd(Activity activity, VideoRewardListener rewardListener, VideoAdsListener listener);

    void setVideoParam(String key, int value);

    void preloadVideo(Context ctx);
}
