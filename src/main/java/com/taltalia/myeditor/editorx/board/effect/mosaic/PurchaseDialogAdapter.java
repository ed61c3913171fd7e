/*
 * Bridges the unlock dialog's delete callback to a MosaicVipCallback: each onDeleteClick passes
 * the list given at construction, unchanged, to onVipResult.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import java.util.ArrayList;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

class PurchaseDialogAdapter implements VipUnlockDialog.OnDeleteListener {
    private final MosaicVipCallback callback;
    private final ArrayList result;

    public PurchaseDialogAdapter(MosaicVipCallback callback, ArrayList result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onDeleteClick() {
        callback.onVipResult(result);
    }
}
