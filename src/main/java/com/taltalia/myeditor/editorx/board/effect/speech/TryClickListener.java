/*
 * Forwards clicks on the dialog's try button to SpeechDialog.handleTryClick.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import android.view.View;

class TryClickListener implements View.OnClickListener {

    private final SpeechDialog dialog;

    public TryClickListener(SpeechDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handleTryClick(v);
    }
}
