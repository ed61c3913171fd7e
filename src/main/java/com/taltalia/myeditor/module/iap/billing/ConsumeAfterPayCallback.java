/*
 * A one-argument Kotlin function that the SDK receives with each successful coin payment. It
 * consumes the signed purchase through the Google billing manager and then clears CoinIapManager's
 * purchasing flag.
 */
package com.taltalia.myeditor.module.iap.billing;

import com.android.billingclient.api.Purchase;
import com.taltalia.plugin.payclient.google.GooglePaymentManager;
import com.weldelix.eeyeful.iap.coin.pay.SignedPurchase;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ConsumeAfterPayCallback extends Lambda implements Function1 {
    public static final ConsumeAfterPayCallback INSTANCE = new ConsumeAfterPayCallback();

    public final void onPaymentResult(SignedPurchase it) {
        try {
            Purchase purchase;
            // A null purchase skips consumption but still clears the flag.
            if (it != null) {
                purchase = new Purchase(it.getOriginalJson(), it.getSignature());
                GooglePaymentManager.getInstance().consumePurchases(Collections.singletonList(purchase));
            }

            // This line is reached only if building and consuming the purchase did not throw;
            // otherwise the flag stays set and the throwable propagates.
            CoinIapManager.INSTANCE.getPurchasing().set(false);
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }


    @Override
    public Object invoke(Object value) {
        this.onPaymentResult((SignedPurchase) value);
        return Unit.INSTANCE;
    }

    // Passes checked exceptions from the Purchase constructor on unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    ConsumeAfterPayCallback() {
        super(1);
    }
}
