/*
 * Shared stateless RxJava Action that, when run, asks AdRouter2 to load the ad for placement 19
 * with a fresh AdListenerAdapter.
 */
package com.taltalia.myeditor.editorx.iap;

import com.taltalia.myeditor.module.ad.listener.AdListenerAdapter;
import com.taltalia.myeditor.module.ad.route.AdRouter2;

import io.reactivex.functions.Action;
final class AdPreloadRunnable implements Action {
    /**
     * The class has no fields, so one shared instance is enough for all subscriptions.
     */
    public static final AdPreloadRunnable AD_PRELOAD_TASK = new AdPreloadRunnable();

    @Override
    public final void run() {
        AdRouter2.getInstance().loadAd(19, new AdListenerAdapter());
    }
}
