/*
 * Forwards clicks on the row around the checkbox to ClipBgBoard.onCheckboxLayoutClick, which
 * performs a checkbox click so the whole row toggles it.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import android.view.View;

class CheckboxLayoutClickListener implements View.OnClickListener {
    private final ClipBgBoard ClipBgBoard;

    public CheckboxLayoutClickListener(ClipBgBoard ClipBgBoard) {
        this.ClipBgBoard = ClipBgBoard;
    }

    @Override
    public void onClick(View v) {
        ClipBgBoard.onCheckboxLayoutClick(v);
    }
}
