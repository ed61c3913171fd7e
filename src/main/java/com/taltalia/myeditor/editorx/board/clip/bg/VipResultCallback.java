/*
 * Receives the result of the VIP check started by ClipBgBoard.checkVip and passes it to
 * showIapDialog, which shows the unlock dialog only when the result is not a success.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import com.taltalia.myeditor.editorx.controller.vip.VipController;

import java.util.ArrayList;

class VipResultCallback implements VipController.VipCallback {
    private final ClipBgBoard board;

    public VipResultCallback(ClipBgBoard board) {
        this.board = board;
    }

    @Override
    public void onVipResult(boolean isSuccess, ArrayList osdStKeys) {
        board.showIapDialog(isSuccess, osdStKeys);
    }
}
