/*
 * Click listener that passes both the fixed anchor view and the tapped view to the fragment's
 * selectAlipayPayment, so one fragment method serves several views.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class DomesticItemClickListener implements View.OnClickListener {
    private final VipItemsDomesticFragment fragment;
    private final View anchorView;

    public DomesticItemClickListener(VipItemsDomesticFragment fragment, View anchorView) {
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        fragment.selectAlipayPayment(anchorView, v);
    }
}
