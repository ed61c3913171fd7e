package com.taltalia.myeditor.vivaiap.payment;

import android.app.Activity;

/**
 * One payment channel's client (Google Play billing, ...). startPurchase runs the channel's
 * purchase flow; the client reports the outcome through onPayResult, which hands it to the
 * dispatcher (PagerIndicator) that started the payment.
 */
public abstract class PayClient {

    /** Receives a client's result; PagerIndicator is the receiver. */
    interface ResultReceiver {
        void onClientResult(PayClient client, boolean success, int code, String message, String receipt);
    }

    private final String callbackId;
    private ResultReceiver receiver;

    public PayClient(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    void setReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    public abstract void startPurchase(Activity activity, PayParam param);

    /**
     * The channel's outcome: success, the channel's code and message, and the receipt (for Google
     * a JSON array of {signature, originalJson}).
     */
    protected void onPayResult(Activity activity, boolean success, int code, String message, String receipt) {
        ResultReceiver r = receiver;
        if (r != null) {
            r.onClientResult(this, success, code, message, receipt);
        }
    }
}
