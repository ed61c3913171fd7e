package com.weldelix.gallery.callback;

import android.app.Activity;

/**
 * The host's activity side of the gallery listener (binding the gallery's activity to the host).
 * {@link MediaLoader} implements it, so the listener set on GalleryManager serves here.
 */
public interface GalleryListener extends GalleryEventListener {

    void bindActivity(Activity activity, ActivityCallback call);

    void unbindActivity(Activity activity, ActivityCallback call);

    void releaseActivity(Activity activity, ActivityCallback call);
}
