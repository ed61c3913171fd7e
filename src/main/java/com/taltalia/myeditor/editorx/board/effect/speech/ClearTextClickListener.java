/*
 * Forwards a click to the speech board's toggleClearText, passing the clicked view along
 * unchanged.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    private final SpeechBoard board;

    public ClearTextClickListener(SpeechBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.toggleClearText(v);
    }
}
