/*
 * Forwards clicks on both reset buttons to ClipRatioBoard.onResetClick, which sends a parameter
 * reset for the current clip.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    private final ClipRatioBoard owner;

    public ResetClickListener(ClipRatioBoard clipRatioBoard) {
        this.owner = clipRatioBoard;
    }

    @Override
    public void onClick(View view) {
        this.owner.onResetClick(view);
    }
}
