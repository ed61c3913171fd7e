/*
 * Forwards clicks on the all-clips scope label to FilterBoard.onAllClipClick, which logs the click
 * and sets the scope flag to false.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.view.View;

class AllClipClickListener implements View.OnClickListener {
    private final FilterBoard filterBoard;

    public AllClipClickListener(FilterBoard filterBoard) {
        this.filterBoard = filterBoard;
    }
    @Override
    public void onClick(View v) {
        filterBoard.onAllClipClick(v);
    }
}
