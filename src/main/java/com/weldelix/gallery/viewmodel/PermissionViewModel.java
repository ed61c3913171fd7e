/*
 * Turns activity callbacks from the gallery listener into a permission state that the UI observes
 * through LiveData. requestPermission registers a callback with the listener held by
 * GalleryClient. From then on, the listener drives the state by calling onAttach or onDetach.
 */
package com.weldelix.gallery.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import android.app.Activity;

import com.weldelix.gallery.GalleryClient;
import com.weldelix.gallery.callback.ActivityCallback;
import com.weldelix.gallery.callback.GalleryListener;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionViewModel extends ViewModel {
    private final MutableLiveData<PermissionState> permissionState = new MutableLiveData<>();
    private int requestCode = -1;

    public final MutableLiveData<PermissionState> getPermissionState() {
        return this.permissionState;
    }

    public final void requestPermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        GalleryListener listener = GalleryClient.getInstance().getListener();
        // With no listener configured nothing is bound, and the state keeps its previous value,
        // which may be none at all.
        if (listener != null) {
            listener.bindActivity(activity, new ActivityCallback() {
                @Override
                public void onAttach() {
                    // LiveData.setValue must run on the main thread, so the listener has to invoke
                    // these callbacks there.
                    getPermissionState().setValue(PermissionState.Denied);
                }

                @Override
                public void onDetach() {
                    getPermissionState().setValue(PermissionState.Grant);
                }
            });
        }
    }

    public enum PermissionState {
        Grant,
        Denied
    }
}
