/*
 * In younger mode, stops the payment and asks IapManager2 to log in; promotions are cleared on
 * either outcome, and a successful login reruns the chain through retry. Outside that mode it
 * never blocks.
 */
package com.taltalia.myeditor.module.iap.interceptor.check;

import android.content.Context;

import com.taltalia.myeditor.common.ResultListener;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.interceptor.RetryableInterceptor;

/**
 * 未成年模式
 */

public class YoungerModeInterceptor extends RetryableInterceptor {

    /**
     * Kept across payments on this interceptor: successes at counts 0 and 1 retry, and the third
     * resets it to 0 without retrying, so at most two retries happen between resets.
     */
    private int retryTimes = 0;

    @Override
    public boolean intercept(Context context, String goodsId) {
        if (!IapManager2.getInstance().isYoungerMode()) {
            return false;
        }
        IapManager2.getInstance().requestLogin(context, new ResultListener() {
            @Override
            public void onError(Throwable error) {
                IapManager2.getInstance().clearPromotion();
            }

            @Override
            public void onSuccess(Object o) {
                IapManager2.getInstance().clearPromotion();
                if (retryTimes++ >= 2) {
                    retryTimes = 0;
                    return;
                }
                YoungerModeInterceptor.this.retry();
            }
        });
        return true;
    }

    @Override
    public String getId() {
        return "YoungerInterceptor";
    }
}
