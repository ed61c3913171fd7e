/*
 * Forwards taps on the effect filter tab to FilterBoard.onSpecificTabClick, which switches tabs
 * unless a sub view is editing.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.view.View;

class SpecificTabClickListener implements View.OnClickListener {
    private final FilterBoard filterBoard;

    public SpecificTabClickListener(FilterBoard filterBoard) {
        this.filterBoard = filterBoard;
    }
    @Override
    public void onClick(View v) {
        filterBoard.onSpecificTabClick(v);
    }
}
