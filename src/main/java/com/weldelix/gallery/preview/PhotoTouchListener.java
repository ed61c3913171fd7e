/*
 * Stateless touch listener that returns PhotoActivity.handleTouch's result, so one shared INSTANCE
 * can serve every view.
 */
package com.weldelix.gallery.preview;

import android.view.MotionEvent;
import android.view.View;

class PhotoTouchListener implements View.OnTouchListener {
    public static final PhotoTouchListener INSTANCE = new PhotoTouchListener();

    public PhotoTouchListener() {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return PhotoActivity.handleTouch(v, event);
    }
}
