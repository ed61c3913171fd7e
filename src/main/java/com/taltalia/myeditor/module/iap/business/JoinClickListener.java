/*
 * Click handler that passes the clicked view to onRestoreClick on the VipItemsAbroadFragment it
 * was built with.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class JoinClickListener implements View.OnClickListener {
    private final VipItemsAbroadFragment presenter;

    public JoinClickListener(VipItemsAbroadFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.onRestoreClick(view);
    }
}
