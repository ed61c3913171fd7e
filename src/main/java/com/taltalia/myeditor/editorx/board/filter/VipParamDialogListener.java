/*
 * Links the delete action of the unlock dialog shown on the parameter tab to
 * FilterVipCallback.applyParamVip, which resets the parameter values.
 */
package com.taltalia.myeditor.editorx.board.filter;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

class VipParamDialogListener implements VipUnlockDialog.OnDeleteListener {
    private final FilterVipCallback vipCallback;

    public VipParamDialogListener(FilterVipCallback vipCallback){
        this.vipCallback = vipCallback;
    }
    @Override
    public void onDeleteClick() {
        vipCallback.applyParamVip();
    }
}
