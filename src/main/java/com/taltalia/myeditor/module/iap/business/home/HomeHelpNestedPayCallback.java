/*
 * Passes each payment result and its SKU id, unchanged, to the home help view given at
 * construction, so that view's handlePayResult deals with the outcome.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

class HomeHelpNestedPayCallback implements PayCallback {

    private final BaseHomeHelpView outer;

    public HomeHelpNestedPayCallback(BaseHomeHelpView outer) {
        this.outer = outer;
    }

    @Override
    public void onPayResult(PayResult result, String skuId) {
        outer.handlePayResult(result, skuId);
    }
}
