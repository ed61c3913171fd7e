/*
 * Hide handler for a BaseDialog that calls the static VipItemsAbroadFragment.reportCancelIfNotDone
 * with the shared flag array and the tag fixed at construction.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.xyui.dialog.BaseDialog;

class DialogHideListener implements BaseDialog.HideListener {
    private final boolean[] handled;
    private final String tag;

    public DialogHideListener(boolean[] handled, String tag) {
        this.handled = handled;
        this.tag = tag;
    }

    @Override
    public void hide() {
        VipItemsAbroadFragment.reportCancelIfNotDone(handled, tag);
    }
}
