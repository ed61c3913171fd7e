package com.taltalia.share.douyin;

import android.app.Activity;

import com.taltalia.share.IntentShareHandler;

/**
 * Douyin share, through the platform's installed app (see {@link IntentShareHandler}).
 */
public class DouyinShareHandler extends IntentShareHandler {

    private final Activity activity;

    public DouyinShareHandler(Activity activity) {
        this.activity = activity;
    }
}
