/*
 * Forwards a click on the right button to the bar's onRightClick.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import android.view.View;

class SelectRightClickListener implements View.OnClickListener {
    private final SelectActionBottomBar bar;

    public SelectRightClickListener(SelectActionBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        this.bar.onRightClick(v);
    }
}
