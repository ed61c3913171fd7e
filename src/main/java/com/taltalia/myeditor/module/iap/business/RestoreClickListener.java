/*
 * Click handler that passes the clicked view to onPayClick on the VipItemsAbroadFragment it was
 * built with.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {
    private final VipItemsAbroadFragment presenter;

    public RestoreClickListener(VipItemsAbroadFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.onPayClick(view);
    }
}
