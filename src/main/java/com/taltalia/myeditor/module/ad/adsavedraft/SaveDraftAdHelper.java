/*
 * Holds one static pending flag that setPending arms and onFragmentResumed consumes, calling
 * showDraftAd on the first resume after arming.
 */
package com.taltalia.myeditor.module.ad.adsavedraft;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.taltalia.myeditor.module.ad.event.AdActionTracker;

public class SaveDraftAdHelper {
    private static boolean pendingShow;

    public static void onFragmentResumed(Fragment fragment) {
        // The request is recorded on every resume, pending or not.
        AdActionTracker.onPositionRequested(30);
        if (!pendingShow) {
            return;
        }
        // The flag is cleared first so that a later resume does not show the ad again.
        pendingShow = false;
        // Without a host, the show waits for the fragment's next ON_RESUME, and the observer
        // removes itself so it fires once.
        if (fragment.getHost() == null) {
            fragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                void onResume() {
                    showDraftAd();
                    fragment.getLifecycle().removeObserver(this);
                }
            });
        } else {
            showDraftAd();
        }
    }

    private static void showDraftAd() {
    }

    public static void setPending(boolean pending) {
        pendingShow = pending;
    }
}
