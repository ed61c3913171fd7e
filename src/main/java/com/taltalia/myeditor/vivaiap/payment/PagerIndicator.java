package com.taltalia.myeditor.vivaiap.payment;

import android.app.Activity;
import android.content.Context;

import com.taltalia.myeditor.vivaiap.base.AccessChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs payments for a dispatcher: makes the pay type's client through the PayFactory, starts its
 * purchase flow, and when the client reports back builds the PayResult, lets the result handler
 * see it, answers the caller's PayCallback and, after a successful payment, reloads the purchases
 * so the new one is owned. One payment per pay type runs at a time.
 */
public final class PagerIndicator implements PayClient.ResultReceiver {

    private final PayFactory factory;
    private AccessChecker loadSource;
    private PayResultHandler options;

    private final Map<String, PayClient> clients = new HashMap<>();
    /** Pay type -> the payment running for it. */
    private final Map<String, Pending> pending = new HashMap<>();

    private static final class Pending {
        final PayParam param;
        final PayCallback callback;

        Pending(PayParam param, PayCallback callback) {
            this.param = param;
            this.callback = callback;
        }
    }

    private PagerIndicator(PayFactory factory) {
        this.factory = factory;
    }

    /** True while a payment of this pay type is running. */
    public synchronized boolean isPayable(String payType) {
        return pending.containsKey(payType);
    }

    public void startPayment(Context context, PayParam param, PayCallback callback) {
        String payType = param == null ? null : param.getClientKey();
        if (param == null || payType == null || factory == null) {
            finish(null, new PayResult(false, param == null ? null : param.getSecretKey(), "no pay client"), callback, null);
            return;
        }
        if (!(context instanceof Activity)) {
            finish(null, new PayResult(false, param.getSecretKey(), "payment needs an activity"), callback, null);
            return;
        }
        PayClient client;
        synchronized (this) {
            if (pending.containsKey(payType)) {
                // A payment of this type is still running; the new one is refused.
                client = null;
            } else {
                client = clients.get(payType);
                if (client == null) {
                    client = factory.createClient(payType);
                    if (client != null) {
                        client.setReceiver(this);
                        clients.put(payType, client);
                    }
                }
                if (client != null) {
                    pending.put(payType, new Pending(param, callback));
                }
            }
        }
        if (client == null) {
            finish(null, new PayResult(false, param.getSecretKey(), "payment busy or no client"), callback, null);
            return;
        }
        client.startPurchase((Activity) context, param);
    }

    @Override
    public void onClientResult(PayClient client, boolean success, int code, String message, String receipt) {
        Pending p;
        synchronized (this) {
            p = pending.remove(client.getCallbackId());
        }
        String productId = p == null ? null : p.param.getSecretKey();
        PayResult result = new PayResult(success, code, productId, message);
        finish(p == null ? null : p.param, result, p == null ? null : p.callback, receipt);
    }

    private void finish(PayParam param, PayResult result, PayCallback callback, String receipt) {
        if (options != null) {
            options.onResult(result);
        }
        if (callback != null) {
            callback.onPayResult(result, receipt);
        }
        if (result.isSuccess() && result.isRefresh() && loadSource != null) {
            loadSource.loadSecondary();
        }
    }

    public static class PagerIndicatorBuilder {
        private final PayFactory factory;
        private AccessChecker loadSource;
        private PayResultHandler options;

        public PagerIndicatorBuilder(PayFactory factory) {
            this.factory = factory;
        }

        public PagerIndicatorBuilder setLoadSource(AccessChecker loadSource) {
            this.loadSource = loadSource;
            return this;
        }

        public PagerIndicatorBuilder setOptions(PayResultHandler options) {
            this.options = options;
            return this;
        }

        public PagerIndicator build() {
            PagerIndicator indicator = new PagerIndicator(factory);
            indicator.loadSource = loadSource;
            indicator.options = options;
            return indicator;
        }
    }
}
