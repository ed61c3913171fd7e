/*
 * Relays a payment result to onPayResult on the held BaseHomeHelpView, placing the boolean fixed
 * at construction ahead of the result and message.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

class PayResultCallback implements PayCallback {
    private final BaseHomeHelpView helpView;
    /**
     * The same value is passed with every result delivered through this instance.
     */
    private final boolean showFlag;

    public PayResultCallback(BaseHomeHelpView helpView, boolean showFlag) {
        this.helpView = helpView;
        this.showFlag = showFlag;
    }

    @Override
    public void onPayResult(PayResult result, String msg) {
        helpView.onPayResult(showFlag, result, msg);
    }
}
