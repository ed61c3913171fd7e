/*
 * Adapts the unlock dialog's delete-click callback so that a click calls onDialogConfirmed on the
 * given EffectLocationListener.
 */
package com.taltalia.myeditor.editorx.board.effect;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

class DialogConfirmForwarder implements VipUnlockDialog.OnDeleteListener {

    private final EffectLocationListener listener;

    public DialogConfirmForwarder(EffectLocationListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDeleteClick() {
        listener.onDialogConfirmed();
    }


}
