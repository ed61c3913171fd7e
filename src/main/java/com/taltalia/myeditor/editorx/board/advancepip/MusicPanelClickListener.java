/*
 * Sends taps on the music tab to the board, which hides the clip panel and shows the music panel
 * in its place.
 */
package com.taltalia.myeditor.editorx.board.advancepip;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class MusicPanelClickListener implements ClickBinder.ClickCallback {
    private final AdvancePipBoard board;

    public MusicPanelClickListener(AdvancePipBoard board) {
        this.board = board;
    }


    @Override
    public void onViewClicked(Object v) {
        board.onMusicPanelClick((View) v);
    }
}
