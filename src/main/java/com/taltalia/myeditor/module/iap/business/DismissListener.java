package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

/**
 * Dismiss of the cancel-subscription dialog: reports "close" unless the user went on to the
 * subscriptions page (the shared flag is then set).
 */
class DismissListener implements XYBottomDialog.DismissListener {
    private final boolean[] shouldReportCancel;

    public DismissListener(boolean[] shouldReportCancel) {
        this.shouldReportCancel = shouldReportCancel;
    }

    @Override
    public void onDismiss() {
        VipItemsAbroadFragment.reportCloseIfNotDone(shouldReportCancel);
    }
}
