/*
 * Click listener that forwards each tap, with the tapped view, to the fragment's onManageClick
 * method.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class DomesticSecondaryClickListener implements View.OnClickListener {
    private final VipItemsDomesticFragment fragment;

    public DomesticSecondaryClickListener(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onManageClick(v);
    }
}
