/*
 * Listener for PayCancelDialog's become-VIP event that calls onPurchaseConfirmed on the fragment
 * with a flag array shared by reference and the key captured at construction.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.module.iap.dialog.PayCancelDialog;

class RestoreCompleteListener implements PayCancelDialog.OnBecomeVipListener {
    private final VipItemsAbroadFragment presenter;
    private final boolean[] loadedFlags;
    private final String key;

    public RestoreCompleteListener(VipItemsAbroadFragment presenter, boolean[] loadedFlags, String key) {
        this.presenter = presenter;
        this.loadedFlags = loadedFlags;
        this.key = key;
    }

    @Override
    public void onBecomeVip() {
        presenter.onPurchaseConfirmed(loadedFlags, key);
    }
}
