/*
 * Click listener for the trim timeline; it forwards to the board's static timeline handler, which
 * does nothing.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    public NoOpClickListener() {
    }

    @Override
    public void onClick(View v) {
        ClipTrimBoard.onTimelineClick(v);
    }
}
