/*
 * Forwards publish-button taps to the board's onSaveClick, which saves when real clips exist and
 * otherwise opens the gallery.
 */
package com.taltalia.myeditor.editorx.board.advancepip;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class SaveClickListener implements ClickBinder.ClickCallback {
    private final AdvancePipBoard board;

    public SaveClickListener(AdvancePipBoard board) {
        this.board = board;
    }

    @Override
    public void onViewClicked(Object v) {
        board.onSaveClick((View) v);
    }
}
