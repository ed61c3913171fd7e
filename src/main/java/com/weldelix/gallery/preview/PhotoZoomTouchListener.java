/*
 * Stateless touch listener that returns PhotoActivity.handleZoomTouch's result as the consumed
 * flag, so the shared INSTANCE can serve any view.
 */
package com.weldelix.gallery.preview;

import android.view.MotionEvent;
import android.view.View;

class PhotoZoomTouchListener implements View.OnTouchListener {
    public static final PhotoZoomTouchListener INSTANCE = new PhotoZoomTouchListener();

    public PhotoZoomTouchListener() {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return PhotoActivity.handleZoomTouch(v, event);
    }
}
