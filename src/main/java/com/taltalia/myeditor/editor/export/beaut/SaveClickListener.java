/*
 * Click handler for the popup's save item; it saves the description and closes the dialog through
 * onSaveClick.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    private final VideoDescEditorDialog dialog;

    public SaveClickListener(VideoDescEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onSaveClick(view);
    }
}
