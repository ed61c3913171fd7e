/*
 * Receives the result of a VIP check. When VIP is not available, it shows an unlock dialog chosen
 * by the board's current tab: tabs 0 and 1 use the filter item and tab 2 uses the adjustment item.
 * Each dialog gets its own listener class. The dialog's delete action comes back through that
 * listener to one of the apply methods, which reverts the matching sub view. The normal view gets
 * its default filter, the effect view is reset, and the parameter view's values are reset. Any
 * other tab value returns without a dialog. The apply methods check for a null sub view first.
 */
package com.taltalia.myeditor.editorx.board.filter;

import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.VipCode;

import java.util.ArrayList;

class FilterVipCallback implements VipController.VipCallback {
    private final FilterBoard filterBoard;

    FilterVipCallback(FilterBoard filterBoard1) {
        this.filterBoard = filterBoard1;
    }

    final void applyNormalVip() {
        if (filterBoard.normalSubView != null) {
            filterBoard.normalSubView.applyDefaultFilter();
        }
    }

    final void applySpecificVip() {
        if (filterBoard.specificSubView != null) {
            filterBoard.specificSubView.resetFilter();
        }
    }

    final void applyParamVip() {
        if (filterBoard.paramAdjustSubView != null) {
            filterBoard.paramAdjustSubView.resetParams(0, true);
        }
    }

    @Override
    public void onVipResult(boolean vipAvailable, ArrayList<VipCode> vipCodes) {
        if (vipAvailable) {
            return;
        }
        VipUnlockDialog dialog;
        switch (filterBoard.currentTab) {
            default:
                return;
            case 0:
                dialog = new VipUnlockDialog(filterBoard.context, IapItemType.filter.getFrom(), IapItemType.filter.getTemplate().getId(),
                        filterBoard.vipController, new VipNormalDialogListener(this));
                break;
            case 1:
                dialog = new VipUnlockDialog(filterBoard.context,
                        IapItemType.filter.getFrom(), IapItemType.filter.getTemplate().getId(),
                        filterBoard.vipController, new VipSpecificDialogListener(this));
                break;
            case 2:
                dialog = new VipUnlockDialog(filterBoard.context,
                        IapItemType.adjustment.getFrom(), IapItemType.adjustment.getTemplate().getId(),
                        filterBoard.vipController, new VipParamDialogListener(this));
                break;
        }
        dialog.createDialog().showAsync();
    }
}
