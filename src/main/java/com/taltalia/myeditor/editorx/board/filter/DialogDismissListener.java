/*
 * Bridges the bottom dialog's dismiss callback to FilterAdjustDialog, so a reported dismissal
 * reaches dispatchHide and then the dialog's onHide listener.
 */
package com.taltalia.myeditor.editorx.board.filter;

import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

class DialogDismissListener implements XYBottomDialog.DismissListener {
    private final FilterAdjustDialog dialog;

    public DialogDismissListener(FilterAdjustDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.dispatchHide();
    }
}
