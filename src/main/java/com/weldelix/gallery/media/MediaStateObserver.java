/*
 * Passes each permission state change from the view model to MediaFragment.onPermissionResult,
 * casting the value to PermissionState.
 */
package com.weldelix.gallery.media;

import androidx.lifecycle.Observer;

import com.weldelix.gallery.viewmodel.PermissionViewModel;

class MediaStateObserver implements Observer {

    private final MediaFragment fragment;

    public MediaStateObserver(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        fragment.onPermissionResult((PermissionViewModel.PermissionState) o);
    }
}
