package com.taltalia.myeditor.vivaiap.payment;

/**
 * Sees every payment result before the caller's PayCallback does (reports, toasts, events).
 */
public interface PayResultHandler {
    void onResult(PayResult result);
}
