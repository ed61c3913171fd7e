/*
 * Adapts a ClickBinder callback to VideoTrimActivity: accept casts the sender to a View and calls
 * onPlayClick, which starts or pauses playback.
 */
package com.weldelix.gallery.preview;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class TrimPlayClickListener implements ClickBinder.ClickCallback {
    private final VideoTrimActivity activity;

    public TrimPlayClickListener(VideoTrimActivity actv) {
        activity = actv;
    }

    @Override
    public void accept(Object sender) {
        activity.onPlayClick((View) sender);
    }
}
