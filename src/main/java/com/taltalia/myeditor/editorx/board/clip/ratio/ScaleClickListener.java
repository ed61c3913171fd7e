/*
 * Forwards scale button clicks to ClipRatioBoard.onScaleClick, which toggles between fill and fit
 * and recentres the clip.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import android.view.View;

class ScaleClickListener implements View.OnClickListener {
    private final ClipRatioBoard owner;

    public ScaleClickListener(ClipRatioBoard clipRatioBoard) {
        this.owner = clipRatioBoard;
    }

    @Override
    public void onClick(View view) {
        this.owner.onScaleClick(view);
    }
}
