/*
 * Passes each LiveData change to the fragment's onPermissionState; any value that is not a
 * PermissionState throws a ClassCastException.
 */
package com.weldelix.gallery;

import androidx.lifecycle.Observer;

import com.weldelix.gallery.viewmodel.PermissionViewModel;

class PermissionStateObserver implements Observer<Object> {
    private final BaseGalleryFragment fragment;

    public PermissionStateObserver(BaseGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        fragment.onPermissionState((PermissionViewModel.PermissionState) o);
    }
}
