/*
 * Click listener that forwards each tap, with the tapped view, to the fragment's onCouponClick
 * method.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class DomesticPrimaryClickListener implements View.OnClickListener {
    private final VipItemsDomesticFragment fragment;

    public DomesticPrimaryClickListener(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCouponClick(v);
    }
}
