/*
 * Forwards a click on the left button to the bar's onLeftClick.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import android.view.View;

class SelectLeftClickListener implements View.OnClickListener {
    private final SelectActionBottomBar bar;

    public SelectLeftClickListener(SelectActionBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        this.bar.onLeftClick(v);
    }
}
