/*
 * Sends taps on the clip tab container to the board's onClipPanelClick, which switches the screen
 * to the clip panel view.
 */
package com.taltalia.myeditor.editorx.board.advancepip;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class BackClickListener implements ClickBinder.ClickCallback {

    private final AdvancePipBoard board;

    public BackClickListener(AdvancePipBoard board) {
        this.board = board;
    }

    @Override
    public void onViewClicked(Object v) {
        board.onClipPanelClick((View) v);
    }
}
