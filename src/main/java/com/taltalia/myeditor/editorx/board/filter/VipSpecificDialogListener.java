/*
 * Links the delete action of the unlock dialog shown on the effect tab to
 * FilterVipCallback.applySpecificVip, which resets the effect sub view's filter.
 */
package com.taltalia.myeditor.editorx.board.filter;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

class VipSpecificDialogListener implements VipUnlockDialog.OnDeleteListener {
    private final FilterVipCallback vipCallback;

    public VipSpecificDialogListener(FilterVipCallback vipCallback) {
        this.vipCallback = vipCallback;
    }
    @Override
    public void onDeleteClick() {
        vipCallback.applySpecificVip();
    }
}
