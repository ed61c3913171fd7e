/*
 * Click listener that forwards each tap, with the tapped view, to the fragment's onPurchaseClick
 * method.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class DomesticQuaternaryClickListener implements View.OnClickListener {
    private final VipItemsDomesticFragment fragment;

    public DomesticQuaternaryClickListener(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onPurchaseClick(v);
    }
}
