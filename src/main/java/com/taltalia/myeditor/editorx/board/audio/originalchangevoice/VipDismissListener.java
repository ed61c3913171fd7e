package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

/**
 * Listener of the VIP unlock dialog that refreshes the voice panel.
 */
class VipDismissListener implements VipUnlockDialog.OnDeleteListener {

    private final VipCheckCallback callback;

    public VipDismissListener(VipCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDeleteClick() {
        // The dialog's delete click resets the panel to the original voice.
        this.callback.refreshPanel();
    }
}
