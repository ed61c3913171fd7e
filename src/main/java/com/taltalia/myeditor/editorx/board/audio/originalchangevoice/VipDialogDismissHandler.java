/*
 * When the VIP unlock dialog's delete action fires, sets the board's voice panel back to the
 * original sound, and does nothing if there is no panel.
 */
package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

class VipDialogDismissHandler implements VipUnlockDialog.OnDeleteListener {
    private final OriginalChangeVoiceBoard owner;

    public VipDialogDismissHandler(OriginalChangeVoiceBoard owner) {
        this.owner = owner;
    }

    @Override
    public void onDeleteClick() {
        if (this.owner.panel != null) {
            this.owner.panel.selectOriginalSound();
        }
    }
}
