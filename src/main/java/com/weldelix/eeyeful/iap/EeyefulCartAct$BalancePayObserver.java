/*
 * Receives the result of the coin-balance query that the cart screen starts. A success value is
 * unboxed into onBalanceResult, an error prints its stack trace, and onSubscribe keeps no
 * Disposable.
 */
package com.weldelix.eeyeful.iap;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class EeyefulCartAct$BalancePayObserver implements SingleObserver<Boolean> {
    EeyefulCartAct$BalancePayObserver() {
    }

    @Override
    public void onSuccess(Boolean t) {
        onBalanceResult(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    public void onBalanceResult(boolean success) {
    }
}
