/*
 * Clears the handler's dialog-showing flag when the cancel confirmation is dismissed, so a later
 * back press can show a confirmation again.
 */
package com.taltalia.myeditor.editor.export.beaut;

import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

class DialogDismissListener implements XYBottomDialog.DismissListener {
    private final ExportDialogHandler owner;

    public DialogDismissListener(ExportDialogHandler owner){
        this.owner = owner;
    }

    public void onDismiss(){
        owner.resetDialogShowing();
    }
}
