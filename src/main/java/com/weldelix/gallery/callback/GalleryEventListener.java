package com.weldelix.gallery.callback;

import android.content.Context;

import java.util.HashMap;

/**
 * The host's event side of the gallery listener: page switches and analytics events.
 * {@link MediaLoader} implements it, so the listener set on GalleryManager serves here.
 */
public interface GalleryEventListener {

    void selectPage(int page);

    void reportEvent(Context context, String event, HashMap<String, String> paramMap);
}
