/*
 * Implements GalleryListener with empty bodies and fixed return values, so callers get a listener
 * that does nothing, and a subclass can override only the methods it needs. It keeps no state, so
 * no call affects any other.
 */
package com.weldelix.gallery.callback;

import android.app.Activity;
import android.content.Context;

import com.weldelix.gallery.model.MediaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaLoader implements GalleryListener {
    public void onMediaLoaded(ArrayList<MediaModel> mediaModels) {
    }

    public boolean isValidPath(String path) {
        // Accepts every path; nothing is checked.
        return true;
    }

    public void onError(Exception e) {
    }

    public void onLoadStarted() {
    }

    public void onProgress(int progress, int max) {
    }

    public int getSelectedIndex() {
        // Always -1, even after selectPage, because selectPage stores nothing.
        return -1;
    }

    public void selectPage(int page) {
    }

    public void loadMedia(List<MediaModel> mediaModels, BooleanCallback callback, MediaResultCallback resultCallback) {
    }

    public void reportEvent(Context context, String event, HashMap<String, String> paramMap) {

    }

    public void bindActivity(Activity activity, ActivityCallback call) {

    }

    public void unbindActivity(Activity activity, ActivityCallback call) {

    }

    public void releaseActivity(Activity activity, ActivityCallback call) {

    }
}
