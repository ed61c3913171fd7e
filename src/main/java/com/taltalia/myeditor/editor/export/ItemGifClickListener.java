/*
 * Forwards clicks on the itemGif row to the dialog's package-private onItemGifClicked, through a
 * dialog reference fixed at construction.
 */
package com.taltalia.myeditor.editor.export;

import android.view.View;

class ItemGifClickListener implements View.OnClickListener {

    private final ExportResolutionDialog dialog;

    public ItemGifClickListener(ExportResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onItemGifClicked(v);
    }
}
