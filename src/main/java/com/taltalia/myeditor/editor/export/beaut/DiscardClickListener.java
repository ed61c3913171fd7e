/*
 * Click handler for the popup's discard item; it closes the description dialog without saving
 * through onCancelClick.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class DiscardClickListener implements View.OnClickListener {
    private final VideoDescEditorDialog dialog;

    public DiscardClickListener(VideoDescEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onCancelClick(view);
    }
}
