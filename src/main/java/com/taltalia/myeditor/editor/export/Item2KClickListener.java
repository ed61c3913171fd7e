/*
 * Forwards clicks on the item2K row to the dialog's package-private onItem2KClicked, through a
 * dialog reference fixed at construction.
 */
package com.taltalia.myeditor.editor.export;

import android.view.View;

class Item2KClickListener implements View.OnClickListener {

    private final ExportResolutionDialog dialog;

    public Item2KClickListener(ExportResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onItem2KClicked(v);
    }
}
