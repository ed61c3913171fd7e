/*
 * Links the delete action of the unlock dialog shown on the normal tab to
 * FilterVipCallback.applyNormalVip, which applies the default filter.
 */
package com.taltalia.myeditor.editorx.board.filter;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

class VipNormalDialogListener implements VipUnlockDialog.OnDeleteListener {
    private final FilterVipCallback vipCallback;

    public VipNormalDialogListener(FilterVipCallback vipCallback) {
        this.vipCallback = vipCallback;
    }

    @Override
    public void onDeleteClick() {
        vipCallback.applyNormalVip();
    }
}
