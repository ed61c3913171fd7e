/*
 * Forwards tab changes from the trim tab view to the board, where index 1 selects CutOut and any
 * other index selects Trim.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import com.taltalia.myeditor.editorx.board.clip.widget.TrimSelectTabView;

class TabSelectListener implements TrimSelectTabView.TabChangeListener {
    private final ClipTrimBoard board;

    public TabSelectListener(ClipTrimBoard board) {
        this.board = board;
    }

    @Override
    public void onTabSelected(int index) {
        board.onTabSelected(index);
    }
}
