/*
 * Forwards a click to WatermarkBoard.onCloseClick; the board attaches it to its cancel view, and
 * the click confirms and closes the board.
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    private final WatermarkBoard board;

    public CloseClickListener(WatermarkBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.onCloseClick(v);
    }
}
