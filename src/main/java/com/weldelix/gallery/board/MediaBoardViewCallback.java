/*
 * Passes ClickBinder click callbacks on to the board's onViewClick, casting each clicked target to
 * a View.
 */
package com.weldelix.gallery.board;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class MediaBoardViewCallback implements ClickBinder.ClickCallback {
    private final MediaBoardView board;

    public MediaBoardViewCallback(MediaBoardView board) {
        this.board = board;
    }

    @Override
    public void onClick(Object target) {
        this.board.onViewClick((View) target);
    }
}
