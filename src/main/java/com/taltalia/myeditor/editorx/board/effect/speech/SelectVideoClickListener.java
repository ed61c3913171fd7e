/*
 * Forwards a click to SpeechBoard.onSelectVideoClick, which selects the video source tab whether
 * or not records exist.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import android.view.View;

class SelectVideoClickListener implements View.OnClickListener {

    private final SpeechBoard board;

    public SelectVideoClickListener(SpeechBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.onSelectVideoClick(v);
    }
}
