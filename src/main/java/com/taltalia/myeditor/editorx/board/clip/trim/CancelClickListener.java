/*
 * Adapts the click binder's callback to the trim board: each cancel click is cast to a View and
 * passed to the board's cancel handler.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class CancelClickListener implements ClickBinder.ClickCallback {
    private final ClipTrimBoard board;

    public CancelClickListener(ClipTrimBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(Object object) {
        board.onCancelClick((View) object);
    }
}
