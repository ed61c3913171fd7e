/*
 * Handles taps on the preview's fake layer for the effect board. Outside KIT it collapses an open
 * effect panel, looks up an effect at the tap (first within layers, then by point) and then shows
 * a theme unlock dialog, selects the effect on the timeline or opens the clip board. Dialog
 * confirmation returns through DialogConfirmForwarder to onDialogConfirmed.
 */
package com.taltalia.myeditor.editorx.board.effect;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.router.editor.studio.BoardType;

class EffectLocationListener extends FakeLayerApi.Listener {
    final EffectBoard verticesboard;

    EffectLocationListener(EffectBoard verticesboard) {
        this.verticesboard = verticesboard;

    }

    @Override
    public void onLocationClick(float x, float y) {
        super.onLocationClick(x, y);
        if (verticesboard.boardManager.getCurrentBoard() == BoardType.KIT) {
            return;
        }

        //如果当前已经是特效选项，则先收起面板
        if(verticesboard.effectPanel != null && verticesboard.boardManager.getCurrentBoard() == BoardType.EFFECT) {
            verticesboard.effectPanel.refreshExpanded(false);
        }

        BoardType boardType = verticesboard.boardManager.getCurrentBoard();

        EffectDataModel effectModel = verticesboard.findEffectAtPointInLayer(x, y);
        // hit reflects only the in-layer lookup, so an effect found only by point opens the clip
        // board instead of being selected.
        boolean hit = effectModel != null;

        if(!hit){
            effectModel = verticesboard.findEffectAtPoint(x, y);
        }

        // On THEME with the theme VIP item locked and any effect found, the unlock dialog is shown
        // and the tap goes no further.
        if (boardType == BoardType.THEME && verticesboard.vipController.isVipLocked(VipCode.VIP_THEME) && effectModel != null) {
            new VipUnlockDialog(verticesboard.getActivity(),
                    IapItemType.theme.getFrom(),
                    IapItemType.theme.getTemplate().getId(), verticesboard.vipController,
                    new DialogConfirmForwarder(this)).createDialog().showAsync();
            return;
        }


        // Non-permanent boards ignore the tap.
        if (!boardType.isPermanent()) {
            return;
        }

        if (hit) {
            verticesboard.selectEffectOnTimeline(effectModel);

        } else {
            verticesboard.openClipBoard(effectModel);
        }
    }

    final void onDialogConfirmed() {
        // Confirming the dialog removes the VIP items through the board manager.
        verticesboard.vipController.removeVipItems(verticesboard.boardManager);
    }

}
