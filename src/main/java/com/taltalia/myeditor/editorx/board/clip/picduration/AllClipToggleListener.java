/*
 * Forwards clicks bound through ClickBinder to PicDurationView.onAllClipToggle, casting the
 * clicked object to a View; it serves the all-clips label and its row.
 */
package com.taltalia.myeditor.editorx.board.clip.picduration;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

final class AllClipToggleListener implements ClickBinder.ClickCallback {
    private final PicDurationView boardView;

    public AllClipToggleListener(PicDurationView boardView) {
        this.boardView = boardView;
    }

    @Override
    public void onViewClick(Object view) {
        boardView.onAllClipToggle((View) view);
    }
}
