/*
 * Adapts a ClickBinder callback to VideoTrimActivity: accept casts the sender to a View and calls
 * onCropClick, which toggles the crop overlay.
 */
package com.weldelix.gallery.preview;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class TrimCropClickListener implements ClickBinder.ClickCallback {
    private final VideoTrimActivity activity;

    public TrimCropClickListener(VideoTrimActivity actv) {
        activity = actv;
    }

    @Override
    public void accept(Object sender) {
        activity.onCropClick((View) sender);
    }
}
