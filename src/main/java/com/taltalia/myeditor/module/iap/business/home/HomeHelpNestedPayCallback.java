package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

/**
 * Same forwarding as HomeHelpPayCallback, but to InnerPaymentHandler, so the outer handler never
 * receives these results.
 */
class HomeHelpNestedPayCallback implements PayCallback {

    private final BaseHomeHelpView.PaymentHandler.InnerPaymentHandler outer;

    public HomeHelpNestedPayCallback(BaseHomeHelpView.PaymentHandler.InnerPaymentHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onPayResult(PayResult result, String skuId) {
        outer.handlePayResult(result, skuId);
    }
}
