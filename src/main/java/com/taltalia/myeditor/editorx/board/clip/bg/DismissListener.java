/*
 * Runs when the blur dialog opened by ClipBgBoard is dismissed, and asks the board to clear the
 * focus of the source that dialog was editing.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

class DismissListener implements XYBottomDialog.DismissListener {
    private final ClipBgBoard board;
    private final BGSourceModel sourceModel;

    public DismissListener(ClipBgBoard board, BGSourceModel sourceModel) {
        this.board = board;
        this.sourceModel = sourceModel;
    }

    @Override
    public void onDismiss() {
        board.removeSourceItemOnDismiss(sourceModel);
    }
}
