/*
 * Once the bottom dialog is dismissed, passes the stored background source model to the board's
 * removeSourceItemOnCancel. Board and model are fixed at construction.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

class BgSourceDeleteListener implements XYBottomDialog.DismissListener {
    private final ClipBgBoard bgSubView;
    private final BGSourceModel sourceModel;

    @Override
    public void onDismiss() {
        this.bgSubView.removeSourceItemOnCancel(this.sourceModel);
    }

    public BgSourceDeleteListener(ClipBgBoard bannerSubView, BGSourceModel bgSourceModel) {
        this.bgSubView = bannerSubView;
        this.sourceModel = bgSourceModel;
    }
}
