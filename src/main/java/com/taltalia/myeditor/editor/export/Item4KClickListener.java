/*
 * Forwards clicks on the item4K row to the dialog's package-private onItem4KClicked, through a
 * dialog reference fixed at construction.
 */
package com.taltalia.myeditor.editor.export;

import android.view.View;

class Item4KClickListener implements View.OnClickListener {

    private final ExportResolutionDialog dialog;

    public Item4KClickListener(ExportResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onItem4KClicked(v);
    }
}
