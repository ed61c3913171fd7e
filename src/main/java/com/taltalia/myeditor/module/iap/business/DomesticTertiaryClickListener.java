/*
 * Click listener that forwards each tap, with the tapped view, to the fragment's onRestoreClick
 * method.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class DomesticTertiaryClickListener implements View.OnClickListener {
    private final VipItemsDomesticFragment fragment;

    public DomesticTertiaryClickListener(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRestoreClick(v);
    }
}
