/*
 * Forwards clicks on the dialog's close button to SpeechDialog.handleCloseClick.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    private final SpeechDialog dialog;

    public CloseClickListener(SpeechDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handleCloseClick(v);
    }
}
