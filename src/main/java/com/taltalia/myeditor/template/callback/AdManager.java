package com.taltalia.myeditor.template.callback;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The native ad row of a template list (source = the template category). No ad network is part of
 * this build, so an ad never fills: loadAd reports false and isAdLoaded stays false; the ad view is
 * an empty container.
 */
public class AdManager {
    private final Context context;
    private final String sourceId;
    private BoolListener listener;
    private View adView;
    private boolean loaded;

    public AdManager(Context context, String sourceId) {
        this.context = context;
        this.sourceId = sourceId;
    }

    public void setListener(BoolListener listener) {
        this.listener = listener;
    }

    public String getSourceId() {
        return sourceId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Asks for an ad; the result (never filled) goes to the listener. */
    public void loadAd(boolean force) {
        loaded = false;
        if (listener != null) {
            listener.onResult(false);
        }
    }

    /** Records that an ad row was shown (shown = the ad was there). */
    public void reportAdEvent(boolean shown) {
    }

    public void reset() {
        loaded = false;
    }

    public View getAdView() {
        if (adView == null) {
            adView = new FrameLayout(context);
        }
        return adView;
    }
}
