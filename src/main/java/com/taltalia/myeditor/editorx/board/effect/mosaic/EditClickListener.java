/*
 * Forwards every click on the view it is attached to on to MosaicBoard.onAddFrameClick, passing
 * the clicked view along.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    private final MosaicBoard panel;
    public EditClickListener(MosaicBoard panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onAddFrameClick(v);
    }
}
