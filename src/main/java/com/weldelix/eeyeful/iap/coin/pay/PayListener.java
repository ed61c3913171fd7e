package com.weldelix.eeyeful.iap.coin.pay;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PayListener {
    /**
     * Called when the payment finished.
     *
     * @param result The result of the payment
     * @param purchase The original purchase data with its signature
     * @param callback The callback taking the purchase
     */
    void onPayResult(
            PayResult result,
            SignedPurchase purchase,
            Function1<? super SignedPurchase, Unit> callback);

    void onCancel();
}
