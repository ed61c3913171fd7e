package com.taltalia.myeditor.module.iap.billing.event;

/**
 * Posted on the EventBus when the user's purchases were loaded again (after a purchase or a
 * restore). Response code: 1 a valid purchase is owned, 0 the load worked but nothing is owned,
 * anything else the load failed.
 */
public class PurchaseEvent {
    public static final int OWNED = 1;
    public static final int NOTHING_OWNED = 0;
    public static final int FAILED = -1;

    private final int responseCode;

    public PurchaseEvent(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{responseCode=" + responseCode + "}";
    }
}
