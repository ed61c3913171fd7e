/*
 * Forwards a ClickBinder click to KitBoard.onFullScreenClick, casting the object to a View, which
 * pauses playback and opens the full-screen player.
 */
package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class FullScreenClickListener implements ClickBinder.ClickCallback {

    private final KitBoard board;

    public FullScreenClickListener(KitBoard board) {
        this.board = board;
    }

    @Override
    public void onClicked(Object view) {
        this.board.onFullScreenClick((View) view);
    }
}
