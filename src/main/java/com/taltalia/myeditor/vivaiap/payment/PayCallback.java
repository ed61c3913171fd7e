/*
 * Receives a payment's result together with a receipt string.
 */
package com.taltalia.myeditor.vivaiap.payment;

public interface PayCallback {

    void onPayResult(PayResult result, String receipt);
}
