/*
 * Sends a click on the music tab to KitBoard.onMusicTabClick, which switches the board to tab 1.
 */
package com.taltalia.myeditor.editorx.board.kit;

import android.view.View;

class MusicTabClickListener implements View.OnClickListener {

    private final KitBoard board;

    public MusicTabClickListener(KitBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        this.board.onMusicTabClick(v);
    }
}
