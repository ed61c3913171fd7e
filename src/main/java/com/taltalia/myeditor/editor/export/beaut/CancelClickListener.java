/*
 * Gives the description dialog's cancel button a click handler that opens the dialog's
 * save-or-discard popup through onMoreClick.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final VideoDescEditorDialog dialog;

    public CancelClickListener(VideoDescEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onMoreClick(view);
    }
}
