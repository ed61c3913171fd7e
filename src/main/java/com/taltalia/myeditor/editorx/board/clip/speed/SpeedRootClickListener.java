/*
 * Holds no state, so one shared instance serves the speed panel's root view and passes each click
 * to the static SpeedSubView.onRootClick.
 */
package com.taltalia.myeditor.editorx.board.clip.speed;

import android.view.View;

class SpeedRootClickListener implements View.OnClickListener {

    public static final SpeedRootClickListener INSTANCE = new SpeedRootClickListener();

    public SpeedRootClickListener() {
    }

    @Override
    public void onClick(View view) {
        SpeedSubView.onRootClick(view);
    }
}
