/*
 * Forwards a click to SpeechBoard.onSelectRecordClick, which selects the record tab only when the
 * project has records.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import android.view.View;

class SelectRecordClickListener implements View.OnClickListener {

    private final SpeechBoard board;

    public SelectRecordClickListener(SpeechBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.onSelectRecordClick(v);
    }
}
