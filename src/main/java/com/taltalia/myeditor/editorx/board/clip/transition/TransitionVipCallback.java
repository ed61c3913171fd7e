/*
 * Handles the transition VIP check result started from TransitionBoardTab.showVipOrClose. When the
 * check reports no VIP, it opens a VIP unlock dialog for the transition item, whose delete click
 * comes back here to reset the board's transition view. A positive result does nothing here.
 */
package com.taltalia.myeditor.editorx.board.clip.transition;

import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;

import java.util.ArrayList;

/**
 * VipController 转场回调：非 VIP 时弹出解锁弹窗。
 * VipController callback for transition: shows the unlock dialog when the VIP check fails.
 */
class TransitionVipCallback implements VipController.VipCallback {

    final TransitionBoardTab board;

    TransitionVipCallback(TransitionBoardTab tab) {
        board = tab;
    }

    /**
     * Reached from the unlock dialog's delete click via VipDialogCallback; skipped when the board
     * has no view.
     */
    final void resetTransitionView() {
        if (board.transitionView != null) {
            board.transitionView.resetTransition();
        }
    }

    @Override
    public void onResult(boolean vipStatus, ArrayList<VipCode> vipCodes) {
        // 付费流程
        if (!vipStatus) {
            new VipUnlockDialog(board.context, IapItemType.transition.getFrom(),
                    IapItemType.transition.getTemplate().getId(), board.vipController, new VipDialogCallback(this))
                    .createDialog()
                    .showAsync();
        }
    }
}
