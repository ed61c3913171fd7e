package com.taltalia.myeditor.editorx.board.clip.transition;

import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;

/**
 * VIP 解锁弹窗回调，点击删除时重置转场视图。
 * VIP unlock dialog callback, resets transition view on delete click.
 */
class VipDialogCallback implements VipUnlockDialog.OnDeleteListener {

    private final TransitionVipCallback vipCallback;

    public VipDialogCallback(TransitionVipCallback vipCallback) {
        this.vipCallback = vipCallback;
    }

    @Override
    public void onDeleteClick() {
        vipCallback.resetTransitionView();
    }
}
