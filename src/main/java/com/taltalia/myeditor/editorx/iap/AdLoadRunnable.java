/*
 * Shared stateless RxJava Action that, when run, asks AdRouter2 to load the ad for placement 19
 * with an empty listener adapter.
 */
package com.taltalia.myeditor.editorx.iap;

import com.taltalia.myeditor.module.ad.listener.AdListenerAdapter;
import com.taltalia.myeditor.module.ad.route.AdRouter2;

import io.reactivex.functions.Action;
final class AdLoadRunnable implements Action {
    /**
     * The class holds no state, so this single instance serves every caller.
     */
    public static final AdLoadRunnable AD_LOAD_TASK = new AdLoadRunnable();

    @Override
    public final void run() {
        AdRouter2.getInstance().loadAd(19, new AdListenerAdapter());
    }
}
