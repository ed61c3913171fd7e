/*
 * Decides whether a payment result counts as successful and wraps that decision, together with the
 * result's secret key, in an EventPurchaseResult. Outside China only isSuccess is used; inside
 * China the result code 10000 is also accepted.
 */
package com.taltalia.myeditor.module.iap.product;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.result.EventPurchaseResult;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

public final class PayResultUtils {

    public static boolean isPaySuccess(PayResult payResult) {
        if (payResult == null) {
            return false;
        }

        if (!IapManager2.getInstance().isInChina()) {
            return payResult.isSuccess();
        }

        // In China, code 10000 is also treated as a successful payment
        boolean success = payResult.isSuccess();
        if (!success) {
            if (payResult.getCode() == 10000) {
                success = true;
            }
        }

        return success;
    }

    public static EventPurchaseResult toPayState(PayResult payResult) {
        boolean isSuccess = isPaySuccess(payResult);
        // Unlike isPaySuccess, this dereferences payResult for its secret key, so the caller must
        // pass a non-null result.
        return new EventPurchaseResult(isSuccess, payResult.getSecretKey());
    }
}
