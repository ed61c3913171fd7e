/*
 * Forwards a click to WatermarkBoard.onCustomizeClick; the board attaches it to its confirm view,
 * where it leads to the VIP check.
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import android.view.View;

class CustomizeClickListener implements View.OnClickListener {

    private final WatermarkBoard board;

    public CustomizeClickListener(WatermarkBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.onCustomizeClick(v);
    }
}
