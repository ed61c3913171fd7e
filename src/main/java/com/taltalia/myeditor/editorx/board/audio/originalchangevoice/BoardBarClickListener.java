/*
 * Forwards every action tapped on the bottom action bar to its VoiceChangeBoard, which handles
 * each one the same way as the title bar's confirm button.
 */
package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import android.view.View;

import com.taltalia.myeditor.editorx.board.clip.widget.BaseActionBottomBar;

class BoardBarClickListener implements BaseActionBottomBar.ActionClickListener {

    private final VoiceChangeBoard board;

    public BoardBarClickListener(VoiceChangeBoard board) {
        this.board = board;
    }

    @Override
    public void onActionClick(View actionItem) {
        board.handleBarAction(actionItem);
    }
}
