/*
 * Routes a click on the board's handle bar to SpeechBoard.onCloseClick, which dismisses the dialog
 * at once.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {

    private final SpeechBoard board;

    public CloseClickListener2(SpeechBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.onCloseClick(v);
    }
}
