/*
 * Forwards clicks on the checkbox itself to ClipBgBoard.onCheckboxClick, which reapplies the
 * current background when the box ends up checked and logs the state.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import android.view.View;

class CheckboxClickListener implements View.OnClickListener {
    private final ClipBgBoard ClipBgBoard;

    public CheckboxClickListener(ClipBgBoard ClipBgBoard) {
        this.ClipBgBoard = ClipBgBoard;
    }

    @Override
    public void onClick(View v) {
        ClipBgBoard.onCheckboxClick(v);
    }
}
