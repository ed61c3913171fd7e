/*
 * Sends a click to KitBoard.closeBoard, which unlocks the project and hides the kit board.
 */
package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    private final KitBoard board;

    public CloseClickListener(KitBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        this.board.closeBoard(v);
    }
}
