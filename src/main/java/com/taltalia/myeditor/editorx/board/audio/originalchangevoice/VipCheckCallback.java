/*
 * Handles the VIP check result for the recording voice changer: for a VIP user nothing happens,
 * otherwise an unlock dialog built from the recordVoiceChanger item is shown. The dialog's
 * VipDismissListener calls refreshPanel, which resets the panel to the original voice.
 */
package com.taltalia.myeditor.editorx.board.audio.originalchangevoice;

import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;

import java.util.ArrayList;

/**
 * VIP-gate result handler for the "Voice Changer" premium feature.
 */
class VipCheckCallback implements VipController.VipCallback {

    private final AudioRecordChangeVoiceBoard board;

    VipCheckCallback(AudioRecordChangeVoiceBoard soundBoard) {
        this.board = soundBoard;
    }

    @Override
    public void onVipResult(boolean isVip, ArrayList<VipCode> vipCodes) {
        if (isVip) {
            return;
        }
        VipUnlockDialog unlockDialog = new VipUnlockDialog(board.getActivity(), IapItemType.recordVoiceChanger.getFrom(), IapItemType.recordVoiceChanger.getTemplate().getId(), board.vipService, new VipDismissListener(this));
        unlockDialog.create().show();
    }

    /**
     * Does nothing when the board has no panel.
     */
    final void refreshPanel() {
        if (board.voicePanel != null) {
            board.voicePanel.selectOriginal();
        }
    }
}
