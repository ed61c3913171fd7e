/*
 * Forwards taps on the bar's done button to FilterBoard.onVipButtonClick, which runs the VIP check
 * before committing the current edit.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.view.View;

class VipButtonClickListener implements View.OnClickListener {
    private final FilterBoard filterBoard;

    public VipButtonClickListener(FilterBoard filterBoard) {
        this.filterBoard = filterBoard;
    }
    @Override
    public void onClick(View v) {
        filterBoard.onVipButtonClick(v);
    }
}
