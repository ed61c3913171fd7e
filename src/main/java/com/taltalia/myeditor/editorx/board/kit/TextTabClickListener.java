/*
 * Sends a click on the text tab to KitBoard.onTextTabClick, which switches the board to tab 2.
 */
package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

class TextTabClickListener implements View.OnClickListener {

    private final KitBoard board;

    public TextTabClickListener(KitBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        this.board.onTextTabClick(v);
    }
}
