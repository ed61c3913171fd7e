package com.taltalia.myeditor.explorer.musiceditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch so it does not reach the views below.
 */
final class ConsumeTouchListener implements View.OnTouchListener {
    /**
     * It holds no per-view data, so one shared instance serves every view.
     */
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    ConsumeTouchListener() {
    }
}
