/*
 * Forwards clicks on the item720 row to the dialog's package-private onItem720Clicked, through a
 * dialog reference fixed at construction.
 */
package com.taltalia.myeditor.editor.export;

import android.view.View;

class Item720ClickListener implements View.OnClickListener {

    private final ExportResolutionDialog dialog;

    public Item720ClickListener(ExportResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onItem720Clicked(v);
    }
}
