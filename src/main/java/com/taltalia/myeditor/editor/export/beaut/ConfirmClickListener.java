/*
 * Click handler for the dialog's confirm button; it saves the edited description and closes the
 * dialog through onConfirmClick.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final VideoDescEditorDialog dialog;

    public ConfirmClickListener(VideoDescEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onConfirmClick(view);
    }
}
