/*
 * Payment callback that binds a pay key and two flags at creation, then forwards each result and
 * message together with them to handlePayResult on the fragment, so one fragment method can serve
 * many purchases.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

class PayResultListener implements PayCallback {
    private final VipItemsAbroadFragment presenter;
    private final String payKey;
    private final boolean enabled;
    private final boolean fromCache;

    public PayResultListener(VipItemsAbroadFragment presenter, String payKey, boolean enabled, boolean fromCache) {
        this.presenter = presenter;
        this.payKey = payKey;
        this.enabled = enabled;
        this.fromCache = fromCache;
    }

    @Override
    public void onPayResult(PayResult result, String msg) {
        presenter.handlePayResult(payKey, enabled, fromCache, result, msg);
    }
}
