/*
 * Passes ClickBinder click callbacks on to the board's doClick, casting each clicked target to a
 * View.
 */
package com.weldelix.gallery.board;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class BaseBoardViewCallback implements ClickBinder.ClickCallback {
    private final BaseMediaBoardView board;

    public BaseBoardViewCallback(BaseMediaBoardView board) {
        this.board = board;
    }

    @Override
    public void onClick(Object target) {
        this.board.doClick((View) target);
    }
}
