/*
 * The terminal observer for PurchaseProcessor's verification stream: it ignores each PayResult and
 * the completion, and only prints errors.
 */
package com.taltalia.myeditor.module.iap.billing;

import com.weldelix.eeyeful.iap.coin.pay.PayResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class PayResultObserver implements Observer<Object> {
    public void onPayResult(PayResult it) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        // Each element is cast to the SDK's coin PayResult, the type PurchaseVerifier emits.
        this.onPayResult((PayResult) o);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
