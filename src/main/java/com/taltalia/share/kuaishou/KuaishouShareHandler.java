package com.taltalia.share.kuaishou;

import android.app.Activity;

import com.taltalia.share.IntentShareHandler;

/**
 * Kuaishou share, through the platform's installed app (see {@link IntentShareHandler}).
 */
public class KuaishouShareHandler extends IntentShareHandler {

    private final Activity activity;

    public KuaishouShareHandler(Activity activity) {
        this.activity = activity;
    }
}
