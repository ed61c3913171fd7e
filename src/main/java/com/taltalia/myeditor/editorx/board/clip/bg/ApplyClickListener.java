/*
 * Forwards clicks on the board's confirm button to ClipBgBoard.onApplyClick, which runs the VIP
 * check before the board can close.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    private final ClipBgBoard board;

    public ApplyClickListener(ClipBgBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.onApplyClick(v);
    }
}
