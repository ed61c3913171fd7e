/*
 * Hands every payment result and SKU id straight to the home help view supplied at construction,
 * leaving all outcome handling to its handlePayResult.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

class HomeHelpPayCallback implements PayCallback {

    private final BaseHomeHelpView outer;

    public HomeHelpPayCallback(BaseHomeHelpView outer) {
        this.outer = outer;
    }

    @Override
    public void onPayResult(PayResult result, String skuId) {
        outer.handlePayResult(result, skuId);
    }
}
