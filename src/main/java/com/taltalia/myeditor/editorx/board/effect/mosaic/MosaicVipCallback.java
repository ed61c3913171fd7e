/*
 * Handles the VIP gate raised by MosaicBoard.addKeyFrame. When the purchase prompt is not
 * cancelled, it opens a VipUnlockDialog for the mosaic item, and onVipResult applies the returned
 * codes to the board.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;

import java.util.ArrayList;

class MosaicVipCallback implements VipController.VipCallback {
    final MosaicBoard board;

    MosaicVipCallback(MosaicBoard board) {
        this.board = board;
    }

    @Override
    public void onVipPurchase(boolean cancel, ArrayList<VipCode> codes) {
        if (!cancel) {
            VipUnlockDialog dialog = new VipUnlockDialog(board.getContext(), IapItemType.mosaic.getFrom(), IapItemType.mosaic.getTemplate().getId(), board.vipController,
                    new PurchaseDialogAdapter(this, codes));
            dialog.createDialog().showAsync();
        }
    }

    /**
     * Checks the codes for each of two codes. VIP_KEY_FRAME shows keyframes, and VIP_MOSAIC
     * removes the current effect and resets the fake layer; when both are present, keyframes run
     * first. Each element is cast to VipCode.
     */
    final void onVipResult(ArrayList codes) {
        boolean havePerformKeyFrame = false,havePerformMosaic=false;
        for(VipCode code:(ArrayList<VipCode>) codes){
            if(code== VipCode.VIP_KEY_FRAME){
                havePerformKeyFrame=true;
            }
            if(code==VipCode.VIP_MOSAIC){
                havePerformMosaic=true;
            }
        }
        if(havePerformKeyFrame){
            board.keyFrameManager.showKeyFrames();
        }
        if(havePerformMosaic){
            board.controller.removeCurrentEffect();
            board.resetMode();
        }
    }
}
