/*
 * Forwards clicks on the item480 row to the dialog's package-private onItem480Clicked, through a
 * dialog reference fixed at construction.
 */
package com.taltalia.myeditor.editor.export;

import android.view.View;

class Item480ClickListener implements View.OnClickListener {

    private final ExportResolutionDialog dialog;

    public Item480ClickListener(ExportResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onItem480Clicked(v);
    }
}
