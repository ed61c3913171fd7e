/*
 * Click handler that forwards the clicked view and a flag array to onUnsubscribeClick on its
 * fragment; the array is held by reference, so the caller's later writes to it are seen.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class FlagClickListener implements View.OnClickListener {
    private final VipItemsAbroadFragment presenter;
    private final boolean[] loadedFlags;

    public FlagClickListener(VipItemsAbroadFragment presenter, boolean[] loadedFlags) {
        this.presenter = presenter;
        this.loadedFlags = loadedFlags;
    }

    @Override
    public void onClick(View view) {
        presenter.onUnsubscribeClick(loadedFlags, view);
    }
}
