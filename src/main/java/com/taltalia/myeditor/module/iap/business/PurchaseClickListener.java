/*
 * Confirm-dialog listener that, on confirm, calls onItemClick on the fragment with the GoodsItem
 * and enabled flag captured at construction plus the clicked view, so the dialog itself need not
 * know which product it confirms.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.xyui.dialog.ConfirmDialog;

class PurchaseClickListener implements ConfirmDialog.ConfirmListener {
    private final VipItemsAbroadFragment presenter;
    private final GoodsItem product;
    private final boolean enabled;

    public PurchaseClickListener(VipItemsAbroadFragment presenter, GoodsItem product, boolean enabled) {
        this.presenter = presenter;
        this.product = product;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        presenter.onItemClick(product, enabled, view);
    }
}
