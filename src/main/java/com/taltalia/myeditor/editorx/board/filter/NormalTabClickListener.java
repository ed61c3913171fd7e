/*
 * Forwards taps on the normal filter tab to FilterBoard.onNormalTabClick, which switches tabs
 * unless a sub view is editing.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.view.View;

class NormalTabClickListener implements View.OnClickListener {
    private final FilterBoard filterBoard;

    public NormalTabClickListener(FilterBoard filterBoard) {
        this.filterBoard = filterBoard;
    }
    @Override
    public void onClick(View v) {
        filterBoard.onNormalTabClick(v);
    }
}
