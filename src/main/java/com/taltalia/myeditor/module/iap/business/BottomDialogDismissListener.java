/*
 * Dismiss handler for an XYBottomDialog that hands its flag array to the static
 * VipItemsAbroadFragment.reportCloseIfNotDone; the array is shared by reference, not copied.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

class BottomDialogDismissListener implements XYBottomDialog.DismissListener {
    private final boolean[] handled;

    public BottomDialogDismissListener(boolean[] handled) {
        this.handled = handled;
    }

    @Override
    public void onDismiss() {
        VipItemsAbroadFragment.reportCloseIfNotDone(handled);
    }
}
