package com.taltalia.myeditor.module.iap.interceptor.result;

import com.taltalia.myeditor.module.iap.billing.event.PurchaseEvent;

/**
 * The purchase reload event as the restore pages subscribe to it (see PurchaseEvent for the codes).
 */
public class EventRestoreResult extends PurchaseEvent {
    public EventRestoreResult(int responseCode) {
        super(responseCode);
    }
}
