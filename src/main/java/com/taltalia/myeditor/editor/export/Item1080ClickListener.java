/*
 * Forwards clicks on the item1080 row to the dialog's package-private onItem1080Clicked, through a
 * dialog reference fixed at construction.
 */
package com.taltalia.myeditor.editor.export;

import android.view.View;

class Item1080ClickListener implements View.OnClickListener {

    private final ExportResolutionDialog dialog;

    public Item1080ClickListener(ExportResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onItem1080Clicked(v);
    }
}
