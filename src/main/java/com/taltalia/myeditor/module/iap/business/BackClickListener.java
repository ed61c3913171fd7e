/*
 * Click handler that passes the clicked view to onItemSelected on the VipItemsAbroadFragment it
 * was built with.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final VipItemsAbroadFragment presenter;

    public BackClickListener(VipItemsAbroadFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.onItemSelected(view);
    }
}
