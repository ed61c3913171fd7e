/*
 * Sends a click on the clip tab to KitBoard.onClipTabClick, which switches the board to tab 0.
 */
package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

class ClipTabClickListener implements View.OnClickListener {

    private final KitBoard board;

    public ClipTabClickListener(KitBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        this.board.onClipTabClick(v);
    }
}
