package com.weldelix.gallery;

/**
 * The gallery's entry point under the name the view models and Kotlin callers use; it is the
 * same singleton as {@link GalleryManager} (config, listener).
 */
public final class GalleryClient {

    private GalleryClient() {
    }

    public static GalleryManager getInstance() {
        return GalleryManager.getInstance();
    }
}
