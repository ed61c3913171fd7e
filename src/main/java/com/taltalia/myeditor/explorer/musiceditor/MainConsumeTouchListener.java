package com.taltalia.myeditor.explorer.musiceditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch so it does not reach the views below.
 */
final class MainConsumeTouchListener implements View.OnTouchListener {
    /**
     * It keeps no per-view state, so a single shared instance serves every view.
     */
    public static final MainConsumeTouchListener INSTANCE = new MainConsumeTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    MainConsumeTouchListener() {
    }
}
