package com.taltalia.myeditor.editor.export;

import android.content.Context;
import android.view.View;

/**
 * Holds the medium (native) ad shown in the export dialog while the video is made. No ad network
 * is linked in this build, so no ad ever loads: getAdView stays null and the listener is never
 * called, and the dialog shows its tutorial button instead.
 */
class AdHolder {
    interface Listener {
        void onMediumLoaded(View view);
    }

    private final Context context;
    private Listener listener;
    private View adView;
    private boolean released = false;

    AdHolder(Context context) {
        this.context = context;
    }

    void setListener(Listener listener) {
        this.listener = released ? null : listener;
    }

    View getAdView() {
        return adView;
    }

    /**
     * Marks the ad as shown; it is not offered again.
     */
    void showAd(View view) {
        if (view != null && view == adView) {
            adView = null;
        }
    }

    void onRelease() {
        released = true;
        listener = null;
        adView = null;
    }
}
