/*
 * Forwards clicks on both rotate buttons to ClipRatioBoard.onRotateClick, which turns the current
 * clip a further 90 degrees.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
    private final ClipRatioBoard owner;

    public RotateClickListener(ClipRatioBoard clipRatioBoard) {
        this.owner = clipRatioBoard;
    }

    @Override
    public void onClick(View view) {
        this.owner.onRotateClick(view);
    }
}
