/*
 * Payment callback that forwards the pay result and its failure message unchanged to the
 * fragment's onPayResult, so the fragment handles all payment outcomes itself.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

class DomesticPayResultCallback implements PayCallback {
    private final VipItemsDomesticFragment fragment;

    public DomesticPayResultCallback(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPayResult(PayResult payResult, String failResultMsg) {
        fragment.onPayResult(payResult, failResultMsg);
    }
}
