/*
 * Base class for per-platform sharing. Share attempts go through three strategies, by installed
 * app, by web and by dialog, and each returns a boolean to the caller. Activity results are
 * forwarded to handleActivityResult, and releaseAll frees held resources.
 */
package com.taltalia.sns.base.share;

import androidx.fragment.app.FragmentActivity;

import android.content.Intent;

public abstract class ShareHandler {

    /**
     * Does nothing by default; subclasses override it to react to an incoming share intent.
     */
    public void handleIntent(Intent intent) {

    }

    public abstract boolean tryShareByApp(FragmentActivity activity, int platform, ShareContent shareContent,
                                          ShareListener shareListener);

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean tryShareByWeb(FragmentActivity activity, int platform, ShareContent shareContent,
                                          ShareListener shareListener);

    public abstract boolean tryShareByDialog(FragmentActivity activity, int platform, ShareContent shareContent,
                                             ShareListener shareListener);

    public abstract void releaseAll();
}
