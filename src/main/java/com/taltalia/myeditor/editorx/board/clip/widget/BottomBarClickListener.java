/*
 * Forwards a click on the done button to the bar's dispatchClick, which hands it to the bar's
 * action listener.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import android.view.View;

class BottomBarClickListener implements View.OnClickListener{
    private final BaseActionBottomBar bar;

    public BottomBarClickListener(BaseActionBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        this.bar.dispatchClick(v);
    }
}
