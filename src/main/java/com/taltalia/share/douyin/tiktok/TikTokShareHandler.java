package com.taltalia.share.douyin.tiktok;

import android.app.Activity;

import com.taltalia.share.IntentShareHandler;

/**
 * TikTok share, through the platform's installed app (see {@link IntentShareHandler}).
 */
public class TikTokShareHandler extends IntentShareHandler {

    private final Activity activity;

    public TikTokShareHandler(Activity activity) {
        this.activity = activity;
    }
}
