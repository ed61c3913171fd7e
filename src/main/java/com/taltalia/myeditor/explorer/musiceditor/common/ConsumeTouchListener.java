package com.taltalia.myeditor.explorer.musiceditor.common;

import android.view.MotionEvent;
import android.view.View;

/** Swallows every touch so it does not reach the views underneath. */
final class ConsumeTouchListener implements View.OnTouchListener {
    /**
     * One shared instance suffices because the listener holds no state.
     */
    public static final ConsumeTouchListener instance = new ConsumeTouchListener();

    ConsumeTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks every touch as handled, so it stops here.
        return true;
    }
}
