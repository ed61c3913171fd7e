/*
 * Delegates every touch to MagicRecyclerView.rejectTouch and returns its answer; it holds no
 * state, so the one shared instance can serve any number of views.
 */
package com.taltalia.myeditor.editorx.widget.magic;

import android.view.MotionEvent;
import android.view.View;

class MagicTouchListener implements View.OnTouchListener {

    public static final MagicTouchListener instance = new MagicTouchListener();

    public MagicTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return MagicRecyclerView.rejectTouch(v, event);
    }
}
