/*
 * Confirm-button listener for the exit dialog; clicking it calls the board's onBackClick, which
 * closes the editor.
 */
package com.taltalia.myeditor.editorx.board.advancepip;

import android.view.View;

class BackPressListener implements android.view.View.OnClickListener {

    private final AdvancePipBoard board;

    public BackPressListener(AdvancePipBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.onBackClick(v);
    }
}
