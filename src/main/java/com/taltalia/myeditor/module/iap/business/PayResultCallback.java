/*
 * Forwards each payment result and its accompanying string, unchanged, to handlePayResult on the
 * VipRenewActivity given at construction.
 */
package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

class PayResultCallback implements PayCallback {
    private final VipRenewActivity activity;

    public PayResultCallback(VipRenewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPayResult(PayResult payResult, String s) {
        this.activity.handlePayResult(payResult, s);
    }
}
