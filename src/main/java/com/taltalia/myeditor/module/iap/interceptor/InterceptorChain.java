/*
 * Runs every registered check before a payment and hands off to the subclass only when none of
 * them stops it. Each chain starts with the network and younger-mode checks, and subclasses may
 * add more through addInterceptor. checkAndProceed walks the checks and gives each retryable one a
 * runnable that restarts the whole walk with the same arguments. It calls onAllowed only after
 * every check has passed.
 */
package com.taltalia.myeditor.module.iap.interceptor;

import android.content.Context;

import com.taltalia.myeditor.module.iap.interceptor.check.NetworkInterceptor;
import com.taltalia.myeditor.module.iap.interceptor.check.YoungerModeInterceptor;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class InterceptorChain {
    /**
     * Keyed by getId, so adding a check with an existing id replaces the earlier one; HashMap
     * iteration order is unspecified, so checks run in no fixed order.
     */
    protected Map<String, Interceptor> interceptors = new HashMap<>();

    public InterceptorChain() {
        addInterceptor(new NetworkInterceptor());
        addInterceptor(new YoungerModeInterceptor());
    }

    protected void addInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.put(interceptor.getId(), interceptor);
    }

    /**
     * 检查并开始支付
     */
    public void checkAndProceed(final Context context, final String goodsId, final String payChannel, final PayCallback payCallback) {
        for (Interceptor interceptor : interceptors.values()) {
            boolean intercepted = interceptor.intercept(context, goodsId);

            // The retry action is set after intercept returns and again on every pass, so a later
            // retry reruns all checks from scratch, not just this one.
            if (interceptor instanceof RetryableInterceptor) {
                RetryableInterceptor retryableInterceptor = (RetryableInterceptor)interceptor;
                retryableInterceptor.setRetryAction(new Runnable() {
                    @Override
                    public void run() {
                        checkAndProceed(context, goodsId, payChannel, payCallback);
                    }
                });
            }
            if (intercepted) return;
        }
        onAllowed(context, goodsId, payChannel, payCallback);
    }

    /**
     * 允许支付时触发
     */
    /** Runs the checks and, when none of them stops it, the payment. */
    public void pay(Context context, String goodsId, String payChannel, PayCallback payCallback) {
        checkAndProceed(context, goodsId, payChannel, payCallback);
    }

    public abstract void onAllowed(Context context, String goodsId, String payChannel, PayCallback payCallback);
}
