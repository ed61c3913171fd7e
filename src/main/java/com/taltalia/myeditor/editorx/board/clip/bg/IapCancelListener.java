/*
 * Receives the delete action of the VIP unlock dialog shown by ClipBgBoard and resets the clip to
 * no background through resetToNoBg.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

class IapCancelListener implements VipUnlockDialog.OnDeleteListener {
    private final ClipBgBoard board;

    public IapCancelListener(ClipBgBoard board) {
        this.board = board;
    }

    @Override
    public void onDeleteClick() {
        board.resetToNoBg();
    }
}
