/*
 * Listener for the pay-cancel dialog that passes the shared checked array to the fragment's
 * onGiveUpConfirmed, so the fragment reads the array's current value.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.module.iap.dialog.PayCancelDialog;

class DomesticSelectionCallback implements PayCancelDialog.OnBecomeVipListener {
    private final VipItemsDomesticFragment fragment;
    private final boolean[] checked;

    public DomesticSelectionCallback(VipItemsDomesticFragment fragment, boolean[] checked) {
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override
    public void onBecomeVip() {
        fragment.onGiveUpConfirmed(checked);
    }
}
