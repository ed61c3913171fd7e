package com.taltalia.myeditor.module.iap.interceptor.result;

/**
 * Posted by IapService after every purchase reload. It is also an EventRestoreResult and a
 * PurchaseEvent, so the subscribers of those hear it too (EventBus delivers to super types).
 */
public class PurchaseResultEvent extends EventRestoreResult {
    public PurchaseResultEvent(int responseCode) {
        super(responseCode);
    }
}
