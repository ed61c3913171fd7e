/*
 * Forwards ClickBinder clicks to ClipEndBoard.onCloseClick, casting the clicked object to a View
 * first; the board binds it to its OK button.
 */
package com.taltalia.myeditor.editorx.board.clip.c;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

final class CallbackForwarder implements ClickBinder.ClickCallback {
    private final ClipEndBoard board;

    public CallbackForwarder(ClipEndBoard board) {
        this.board = board;
    }

    @Override
    public void onClicked(Object view) {
        board.onCloseClick((View) view);
    }
}
