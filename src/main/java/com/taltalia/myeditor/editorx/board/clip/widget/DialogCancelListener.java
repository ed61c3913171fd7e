/*
 * Forwards a click on the dialog's cancel button to ReverseProcessingDialog.onCancelClicked, which
 * cancels the dialog.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    private final ReverseProcessingDialog dialog;

    public DialogCancelListener(ReverseProcessingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.onCancelClicked(v);
    }
}
