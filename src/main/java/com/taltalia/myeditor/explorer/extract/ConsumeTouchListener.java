/*
 * A shared touch listener that delegates to the fragment's consumeTouch, which returns true, so
 * every touch on the page root counts as handled.
 */
package com.taltalia.myeditor.explorer.extract;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener CONSUME_TOUCH = new ConsumeTouchListener();

    public ConsumeTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return ExtractedMusicFragment.consumeTouch(v, event);
    }
}
