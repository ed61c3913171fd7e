/*
 * Forwards the empty view's allow click to MediaFragment.openPermissionSettings, which asks the
 * shared view model to request permission.
 */
package com.weldelix.gallery.media;

import com.weldelix.gallery.widget.GalleryEmptyView;

class MediaPermissionCallback implements GalleryEmptyView.EmptyViewCallbacks.PermissionCallback {

    private final MediaFragment fragment;

    public MediaPermissionCallback(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAllowClick() {
        fragment.openPermissionSettings();
    }
}
