/*
 * Stateless click listener, shared through INSTANCE, that passes every click on the board's move
 * layout to ClipEndBoard.onBlankClick.
 */
package com.taltalia.myeditor.editorx.board.clip.c;

import android.view.View;

final class ClickForwarder implements View.OnClickListener {
    public static final ClickForwarder INSTANCE = new ClickForwarder();

    public ClickForwarder() {
    }

    @Override
    public void onClick(View view) {
        ClipEndBoard.onBlankClick(view);
    }
}
