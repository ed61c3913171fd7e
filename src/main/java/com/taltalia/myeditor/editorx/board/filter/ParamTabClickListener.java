/*
 * Forwards taps on the parameter tab to FilterBoard.onParamTabClick, which switches tabs and logs
 * unless a sub view is editing.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.view.View;

class ParamTabClickListener implements View.OnClickListener {
    private final FilterBoard filterBoard;

    public ParamTabClickListener(FilterBoard filterBoard) {
        this.filterBoard = filterBoard;
    }
    @Override
    public void onClick(View v) {
        filterBoard.onParamTabClick(v);
    }
}
