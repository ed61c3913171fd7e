/*
 * Forwards a back-button click from ClickBinder to KitBoard.onBackClick, casting the clicked
 * object to a View.
 */
package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class BackClickListener implements ClickBinder.ClickCallback {

    private final KitBoard board;

    public BackClickListener(KitBoard board) {
        this.board = board;
    }

    @Override
    public void onClicked(Object view) {
        this.board.onBackClick((View) view);
    }
}
