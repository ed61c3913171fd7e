/*
 * Adapts the click binder's callback to the trim board: each confirm click is cast to a View and
 * passed to the board's confirm handler.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class ConfirmClickListener implements ClickBinder.ClickCallback {
    private final ClipTrimBoard board;

    public ConfirmClickListener(ClipTrimBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(Object object) {
        board.onConfirmClick((View) object);
    }
}
