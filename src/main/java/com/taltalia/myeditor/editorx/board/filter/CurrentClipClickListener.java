/*
 * Forwards clicks on the current-clip scope label to FilterBoard.onCurrentClipClick, which logs
 * the click and sets the scope flag to true.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.view.View;

class CurrentClipClickListener implements View.OnClickListener {
    private final FilterBoard filterBoard;

    public CurrentClipClickListener(FilterBoard filterBoard) {
        this.filterBoard = filterBoard;
    }
    @Override
    public void onClick(View v) {
        filterBoard.onCurrentClipClick(v);
    }
}
