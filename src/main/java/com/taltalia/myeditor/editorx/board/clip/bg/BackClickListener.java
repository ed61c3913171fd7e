/*
 * Forwards clicks on the board's cancel button to ClipBgBoard.onBackClicked, which takes the same
 * path as a back press.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final ClipBgBoard board;

    public BackClickListener(ClipBgBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.onBackClicked(v);
    }
}
