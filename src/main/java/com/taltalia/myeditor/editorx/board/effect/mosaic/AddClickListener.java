/*
 * Forwards every click on the view it is attached to on to MosaicBoard.onConfirmClick, passing the
 * clicked view along.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import android.view.View;

class AddClickListener implements View.OnClickListener {
    private final MosaicBoard panel;

    public AddClickListener(MosaicBoard panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onConfirmClick(v);
    }
}
