/*
 * Dialog hide listener that passes the shared checked array to the fragment's reportCancelled when
 * the dialog hides, so the report sees the array's current value.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.xyui.dialog.BaseDialog;

class DomesticDialogHideCallback implements BaseDialog.HideListener {
    private final VipItemsDomesticFragment fragment;
    private final boolean[] checked;

    public DomesticDialogHideCallback(VipItemsDomesticFragment fragment, boolean[] checked) {
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override
    public void hide() {
        fragment.reportCancelled(checked);
    }
}
