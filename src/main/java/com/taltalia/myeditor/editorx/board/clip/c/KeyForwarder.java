/*
 * Key listener on the board's title input that hands every key event to ClipEndBoard.handleKey and
 * returns its result.
 */
package com.taltalia.myeditor.editorx.board.clip.c;

import android.view.KeyEvent;
import android.view.View;

final class KeyForwarder implements View.OnKeyListener {
    private final ClipEndBoard board;

    public KeyForwarder(ClipEndBoard board) {
        this.board = board;
    }

    @Override
    public boolean onKey(View view, int key, KeyEvent event) {
        return board.handleKey(view, key, event);
    }
}
