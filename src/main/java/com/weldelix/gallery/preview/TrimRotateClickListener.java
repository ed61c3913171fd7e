/*
 * Adapts a ClickBinder callback to VideoTrimActivity: accept casts the sender to a View and calls
 * onRotateClick, which rotates the player and records analytics.
 */
package com.weldelix.gallery.preview;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class TrimRotateClickListener implements ClickBinder.ClickCallback {
    private final VideoTrimActivity activity;

    public TrimRotateClickListener(VideoTrimActivity actv) {
        activity = actv;
    }

    @Override
    public void accept(Object sender) {
        activity.onRotateClick((View) sender);
    }
}
