/*
 * Forwards player rectangle changes to ClipRatioBoard.onRectChanged, which ignores the rectangle
 * and only re-runs the button layout.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import android.graphics.Rect;

import com.taltalia.mobile.engine.project.player.RectListener;

class RatioRectListener implements RectListener {
    private final ClipRatioBoard owner;

    public RatioRectListener(ClipRatioBoard clipRatioBoard) {
        this.owner = clipRatioBoard;
    }

    @Override
    public void onRectChanged(Rect rect) {
        this.owner.onRectChanged(rect);
    }
}
