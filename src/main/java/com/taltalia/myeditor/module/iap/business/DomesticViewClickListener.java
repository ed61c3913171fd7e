/*
 * Click listener that passes both the fixed anchor view and the tapped view to the fragment's
 * selectWechatPayment, so one fragment method serves several views.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class DomesticViewClickListener implements View.OnClickListener {
    private final VipItemsDomesticFragment fragment;
    private final View anchorView;

    public DomesticViewClickListener(VipItemsDomesticFragment fragment, View anchorView) {
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        fragment.selectWechatPayment(anchorView, v);
    }
}
