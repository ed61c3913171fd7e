/*
 * Adapts the bottom bar's action-click callback to the board: each onActionClick passes the
 * clicked view straight to MosaicBoard.onAddClick, with no filtering.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import android.view.View;

import com.taltalia.myeditor.editorx.board.clip.widget.BaseActionBottomBar;

class ActionBarListenerAdapter implements BaseActionBottomBar.ActionClickListener {
    private final MosaicBoard panel;
    public ActionBarListenerAdapter(MosaicBoard panel) {
        this.panel = panel;
    }

    @Override
    public void onActionClick(View view) {
        panel.onAddClick(view);
    }
}
